// Stand-in for the m3u8 downloader library (jaygoo.library.m3u8downloader): a row of the downloads table.
package jaygoo.library.m3u8downloader.db.table;

public class M3u8DownloadingInfo {
    private final String url;
    private final String name;
    private final String localPath;
    private int taskState;
    private int taskSize;

    public M3u8DownloadingInfo(String url, String name, int taskState, int taskSize, String localPath) {
        this.url = url;
        this.name = name;
        this.taskState = taskState;
        this.taskSize = taskSize;
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    /** -1 waiting, 2 downloading, 3 done, 4 failed, 5 paused. */
    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    /** The progress, 0-100. */
    public int getTaskSize() {
        return taskSize;
    }

    public void setTaskSize(int taskSize) {
        this.taskSize = taskSize;
    }

    /** The playable file once done, else null. */
    public String getLocalPath() {
        return localPath;
    }
}
