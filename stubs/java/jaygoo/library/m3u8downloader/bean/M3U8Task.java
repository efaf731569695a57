// Stand-in for the m3u8 downloader library (jaygoo.library.m3u8downloader): one running download.
package jaygoo.library.m3u8downloader.bean;

public class M3U8Task {
    private final String url;
    private float progress;
    private int state;

    public M3U8Task(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** 0-100. */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /** The codes of M3u8DownloadingInfo.getTaskState. */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
