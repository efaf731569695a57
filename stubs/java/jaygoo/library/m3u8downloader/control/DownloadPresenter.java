// Stand-in for the m3u8 downloader library (jaygoo.library.m3u8downloader): writes a task's progress or
// state to the downloads table.
package jaygoo.library.m3u8downloader.control;

import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.db.M3u8Db;

public class DownloadPresenter {
    public static void saveProgress2DB(M3U8Task task) {
        M3u8Db.set(task.getUrl(), "progress", task.getProgress());
    }

    public static void saveState2DB(M3U8Task task) {
        M3u8Db.set(task.getUrl(), "state", task.getState());
    }
}
