// Stand-in for the m3u8 downloader library (jaygoo.library.m3u8downloader): the downloads table, in SQLite.
package jaygoo.library.m3u8downloader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;

public final class M3u8Db extends SQLiteOpenHelper {
    private static M3u8Db sDb;
    private final Context app;

    private M3u8Db(Context app) {
        super(app, "m3u8_downloads.db", null, 1);
        this.app = app;
    }

    /** Opens the table of this application (again, when the application changed). */
    public static synchronized void init(Context context) {
        if (sDb == null || sDb.app != context.getApplicationContext()) {
            sDb = new M3u8Db(context.getApplicationContext());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE task (url TEXT PRIMARY KEY, name TEXT, state INTEGER, progress REAL, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds a waiting row for url, unless there is one. */
    public static void add(String url, String name) {
        ContentValues v = new ContentValues();
        v.put("url", url);
        v.put("name", name);
        v.put("state", -1);
        v.put("progress", 0f);
        sDb.getWritableDatabase().insertWithOnConflict("task", null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Sets column (state, progress or path) of url's row. */
    public static void set(String url, String column, Object value) {
        ContentValues v = new ContentValues();
        v.put(column, String.valueOf(value));
        sDb.getWritableDatabase().update("task", v, "url = ?", new String[] {url});
    }

    /** The finished rows (state 3) or the others, oldest first. */
    public static List<M3u8DownloadingInfo> list(boolean done) {
        List<M3u8DownloadingInfo> out = new ArrayList<>();
        try (Cursor c = sDb.getReadableDatabase().rawQuery("SELECT url, name, state, progress, path FROM task WHERE state "
                + (done ? "=" : "<>") + " ? ORDER BY rowid", new String[] {"3"})) {
            while (c.moveToNext()) {
                out.add(new M3u8DownloadingInfo(c.getString(0), c.getString(1), c.getInt(2), (int) c.getFloat(3), c.getString(4)));
            }
        }
        return out;
    }
}
