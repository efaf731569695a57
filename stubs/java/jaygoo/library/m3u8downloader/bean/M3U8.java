// Stand-in for the m3u8 downloader library (jaygoo.library.m3u8downloader): a finished download.
package jaygoo.library.m3u8downloader.bean;

import java.util.Locale;

public class M3U8 {
    private final long fileSize;

    public M3U8(long fileSize) {
        this.fileSize = fileSize;
    }

    /** The bytes on disk as B / KB / MB / GB with one decimal. */
    public String getFormatFileSize() {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = fileSize;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }
}
