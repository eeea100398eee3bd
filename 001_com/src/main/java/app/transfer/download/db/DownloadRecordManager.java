/*
 * Keeps download progress records in the SQLite table "download" of file_download.db, one row per
 * tag, and turns the rows back into Progress objects. The database opens on first use with the
 * context held by FileTransferUtils. Until that context exists, reads return an empty list and
 * writes and deletes are dropped. Writes go through replace, so saving a record whose tag exists
 * overwrites the whole row.
 */
package app.transfer.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obrevo.file_downloader.FileTransferUtils;
import com.obrevo.file_downloader.Progress;

import java.util.ArrayList;
import java.util.List;

/** The download records (one per task tag), in a SQLite table; none before FileTransferUtils.init. */
public class DownloadRecordManager {
    public static final String TABLE = "download";

    /**
     * Holder.INSTANCE is created when Holder is first used, not when the manager class loads.
     */
    public static class Holder {
        public static final DownloadRecordManager INSTANCE = new DownloadRecordManager();
    }

    private SQLiteOpenHelper helper;

    /**
     * Returns null while there is no context. The helper is made once and reused. The first
     * getWritableDatabase creates the table through onCreate, and onUpgrade is never reached while
     * the version stays 1.
     */
    private synchronized SQLiteDatabase db() {
        Context context = FileTransferUtils.getContext();
        if (context == null) {
            return null;
        }
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, "file_download.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tag is the primary key, which is what makes replace overwrite rather than
                    // add a row. The columns match the Progress fields one to one.
                    db.execSQL("CREATE TABLE " + TABLE + " (tag TEXT PRIMARY KEY, url TEXT, folder TEXT, filePath TEXT,"
                            + " fileName TEXT, fraction REAL, totalSize INTEGER, currentSize INTEGER, status INTEGER, date INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * No orderBy is passed, so the rows come in no set order.
     */
    public List<Progress> getAll() {
        return query(null, null, null, null, null, null, null);
    }

    /**
     * The arguments go straight to SQLiteDatabase.query. Each row is read by column name, so a
     * non-null columns array must name all ten columns, or getColumnIndexOrThrow throws
     * IllegalArgumentException.
     */
    public synchronized List<Progress> query(String[] columns, String selection, String[] selectionArgs, String groupBy,
                                             String having, String orderBy, String limit) {
        List<Progress> list = new ArrayList<>();
        SQLiteDatabase db = db();
        if (db == null) {
            return list;
        }
        // The cursor is closed even when reading a row throws.
        try (Cursor c = db.query(TABLE, columns, selection, selectionArgs, groupBy, having, orderBy, limit)) {
            while (c.moveToNext()) {
                Progress p = new Progress();
                p.tag = c.getString(c.getColumnIndexOrThrow("tag"));
                p.url = c.getString(c.getColumnIndexOrThrow("url"));
                p.folder = c.getString(c.getColumnIndexOrThrow("folder"));
                p.filePath = c.getString(c.getColumnIndexOrThrow("filePath"));
                p.fileName = c.getString(c.getColumnIndexOrThrow("fileName"));
                p.fraction = c.getFloat(c.getColumnIndexOrThrow("fraction"));
                p.totalSize = c.getLong(c.getColumnIndexOrThrow("totalSize"));
                p.currentSize = c.getLong(c.getColumnIndexOrThrow("currentSize"));
                p.status = c.getInt(c.getColumnIndexOrThrow("status"));
                p.date = c.getLong(c.getColumnIndexOrThrow("date"));
                list.add(p);
            }
        }
        return list;
    }

    /**
     * Every field is written, so saving an older Progress for a tag replaces newer values stored
     * under it.
     */
    public synchronized void replace(Progress p) {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("tag", p.tag);
        v.put("url", p.url);
        v.put("folder", p.folder);
        v.put("filePath", p.filePath);
        v.put("fileName", p.fileName);
        v.put("fraction", p.fraction);
        v.put("totalSize", p.totalSize);
        v.put("currentSize", p.currentSize);
        v.put("status", p.status);
        v.put("date", p.date);
        db.replace(TABLE, null, v);
    }

    /**
     * This method is not synchronized itself. Each record takes the lock on its own, so other
     * calls can run between two records, and the list is not written as one transaction.
     */
    public void replace(List<Progress> list) {
        for (Progress p : list) {
            replace(p);
        }
    }

    /**
     * An unknown tag deletes nothing.
     */
    public synchronized void delete(String tag) {
        SQLiteDatabase db = db();
        if (db != null) {
            db.delete(TABLE, "tag=?", new String[]{tag});
        }
    }
}
