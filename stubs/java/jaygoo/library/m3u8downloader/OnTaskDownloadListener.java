// Stand-in for the m3u8 downloader library (jaygoo.library.m3u8downloader): what M3U8Downloader reports
// for one download, from its worker thread.
package jaygoo.library.m3u8downloader;

import jaygoo.library.m3u8downloader.bean.M3U8;
import jaygoo.library.m3u8downloader.bean.M3U8Task;

public interface OnTaskDownloadListener {
    /** The listener was attached to a download that is queued or running. */
    void onListen();

    /** The download left the queue and fetches its playlist (or file). */
    void onStart();

    /** The playlist is read: totalTs segments, curTs of them already on disk. */
    void onStartDownload(int totalTs, int curTs);

    /** Segment curTs of totalTs (from url) is on disk; totalFileSize counts all segments so far. */
    void onDownloading(M3U8Task task, long totalFileSize, long itemFileSize, int totalTs, int curTs, String url);

    /** The task's progress (0-100) moved. */
    void onProgress(M3U8Task task);

    void onSuccess(M3U8 m3U8);

    /** The download stopped after M3U8Downloader.pause; what is on disk is kept. */
    void onPause(M3U8Task task);

    void onError(Throwable errorMsg);
}
