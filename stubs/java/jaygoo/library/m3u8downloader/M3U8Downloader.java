// Stand-in for the m3u8 downloader library (jaygoo.library.m3u8downloader): downloads an m3u8 playlist and
// its segments (or a plain media file) over HTTP with OkHttp, one download at a time, into the app's
// external files folder "m3u8"; the list lives in M3u8Db and each url reports to its OnTaskDownloadListener.
package jaygoo.library.m3u8downloader;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import jaygoo.library.m3u8downloader.bean.M3U8;
import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.db.M3u8Db;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class M3U8Downloader {
    private static M3U8Downloader sInstance;
    private final Context app;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Segments are fetched one after another on this single worker thread, whereas the jaygoo
     * library downloads a task's segments on a pool of several threads.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Map<String, OnTaskDownloadListener> listeners = new ConcurrentHashMap<>();
    private final Set<String> queued = ConcurrentHashMap.newKeySet();
    private final Set<String> pausing = ConcurrentHashMap.newKeySet();

    private M3U8Downloader(Context app) {
        this.app = app;
        M3u8Db.init(app);
    }

    public static synchronized M3U8Downloader get(Context context) {
        if (sInstance == null || sInstance.app != context.getApplicationContext()) {
            sInstance = new M3U8Downloader(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Adds url to the list under name (if new) and queues its download, unless queued already. */
    public void download(String url, String name) {
        M3u8Db.add(url, name);
        pausing.remove(url);
        if (queued.add(url)) {
            worker.execute(() -> run(url));
        }
    }

    /** Stops url's download before its next segment. */
    public void pause(String url) {
        if (queued.contains(url)) {
            pausing.add(url);
        }
    }

    public boolean isQueued(String url) {
        return queued.contains(url);
    }

    public void setListener(String url, OnTaskDownloadListener listener) {
        listeners.put(url, listener);
        if (queued.contains(url)) {
            listener.onListen();
        }
    }

    public List<M3u8DownloadingInfo> getDownloadingList() {
        return M3u8Db.list(false);
    }

    public List<M3u8DownloadingInfo> getDownloadedList() {
        return M3u8Db.list(true);
    }

    private void report(String url, Consumer<OnTaskDownloadListener> call) {
        OnTaskDownloadListener l = listeners.get(url);
        if (l != null) {
            call.accept(l);
        }
    }

    private void run(String url) {
        M3U8Task task = new M3U8Task(url);
        try {
            report(url, OnTaskDownloadListener::onStart);
            byte[] first = fetch(url);
            String text = new String(first, StandardCharsets.UTF_8);
            boolean playlist = text.startsWith("#EXTM3U");
            List<String> segments = new ArrayList<>();
            // Every non-blank line not starting with # counts as a segment, so a master playlist's
            // variant URIs are saved as .ts files and #EXT-X-KEY lines are copied unchanged with
            // no key fetched, whereas the jaygoo library follows variant playlists and saves the
            // key locally.
            for (String line : playlist ? text.split("\n") : new String[] {url}) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    segments.add(line.trim());
                }
            }
            File dir = new File(app.getExternalFilesDir("m3u8"), Integer.toHexString(url.hashCode()));
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            int total = segments.size();
            int onDisk = 0;
            for (int i = 0; i < total; i++) {
                onDisk += segmentFile(dir, playlist, i, url).isFile() ? 1 : 0;
            }
            final int already = onDisk;
            report(url, l -> l.onStartDownload(total, already));
            long size = 0;
            for (int i = 0; i < total; i++) {
                if (pausing.contains(url)) {
                    task.setState(5);
                    report(url, l -> l.onPause(task));
                    return;
                }
                File file = segmentFile(dir, playlist, i, url);
                String from = playlist ? HttpUrl.get(url).resolve(segments.get(i)).toString() : url;
                if (!file.isFile()) {
                    File part = new File(dir, file.getName() + ".part");
                    Files.write(part.toPath(), playlist ? fetch(from) : first);
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    }
                }
                size += file.length();
                final long sizeSoFar = size;
                final int done = i + 1;
                report(url, l -> l.onDownloading(task, sizeSoFar, file.length(), total, done, from));
                task.setState(2);
                task.setProgress(done * 100f / total);
                report(url, l -> l.onProgress(task));
            }
            File out = playlist ? localPlaylist(dir, text) : segmentFile(dir, false, 0, url);
            M3u8Db.set(url, "path", out.getPath());
            M3u8Db.set(url, "progress", 100);
            M3u8Db.set(url, "state", 3);
            task.setState(3);
            M3U8 m3u8 = new M3U8(size);
            report(url, l -> l.onSuccess(m3u8));
        } catch (IOException | RuntimeException e) {
            task.setState(4);
            report(url, l -> l.onError(e));
        } finally {
            queued.remove(url);
            pausing.remove(url);
        }
    }

    private static File segmentFile(File dir, boolean playlist, int index, String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return new File(dir, playlist ? index + ".ts" : name == null ? "media" : name);
    }

    /** The playlist with each segment line pointing at its file on disk. */
    private static File localPlaylist(File dir, String text) throws IOException {
        StringBuilder out = new StringBuilder();
        int index = 0;
        for (String line : text.split("\n")) {
            boolean segment = !line.trim().isEmpty() && !line.startsWith("#");
            out.append(segment ? new File(dir, (index++) + ".ts").getPath() : line).append('\n');
        }
        File file = new File(dir, "index.m3u8");
        Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private byte[] fetch(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().bytes();
        }
    }
}
