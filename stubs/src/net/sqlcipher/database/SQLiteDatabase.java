// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase, backed by Android's own SQLite: NO encryption, the password is ignored.
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;
import android.database.SQLException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SQLCipher database API the app and greenDAO call, on a plain platform database. The
 * SQLCipher-only statements the app sends through {@link #rawExecSQL} are carried out without
 * encryption: "ATTACH ... KEY '...'" attaches the file without a key, and
 * "select sqlcipher_export('schema')" copies every table, index and row of main into the attached
 * schema.
 */
public class SQLiteDatabase {

    /** Creates cursors for queries; the stand-in always makes its own. */
    public interface CursorFactory {
    }

    private static final Pattern ATTACH_KEY = Pattern.compile("(?is)^\\s*(ATTACH\\s+.*?)\\s+KEY\\s+'[^']*'\\s*;?\\s*$");
    private static final Pattern EXPORT = Pattern.compile("(?is)^\\s*select\\s+sqlcipher_export\\s*\\(\\s*'([^']+)'\\s*\\)\\s*;?\\s*$");
    private static final Pattern CREATE = Pattern.compile("(?is)^(CREATE\\s+(?:UNIQUE\\s+)?(?:TABLE|INDEX)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?)(.*)$");

    private final android.database.sqlite.SQLiteDatabase base;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase base) {
        this.base = base;
    }

    /** SQLCipher loads its native libraries here; the stand-in has none to load. */
    public static synchronized void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    public void rawExecSQL(String sql) {
        Matcher attach = ATTACH_KEY.matcher(sql);
        Matcher export = EXPORT.matcher(sql);
        if (attach.matches()) {
            base.execSQL(attach.group(1));
        } else if (export.matches()) {
            export(export.group(1));
        } else {
            base.execSQL(sql);
        }
    }

    private void export(String schema) {
        List<String[]> objects = new ArrayList<>();
        android.database.Cursor c = base.rawQuery("SELECT type, name, sql FROM main.sqlite_master WHERE sql IS NOT NULL "
                + "AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata' ORDER BY CASE type WHEN 'table' THEN 0 ELSE 1 END", null);
        try {
            while (c.moveToNext()) {
                objects.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
            }
        } finally {
            c.close();
        }
        base.beginTransaction();
        try {
            for (String[] o : objects) {
                Matcher m = CREATE.matcher(o[2]);
                // Views and triggers fail this CREATE match and are not copied, whereas
                // SQLCipher's sqlcipher_export copies them too.
                if (!m.matches()) {
                    continue;
                }
                base.execSQL(m.group(1) + schema + "." + m.group(2));
                if ("table".equals(o[0].toLowerCase(Locale.US))) {
                    String name = o[1].replace("\"", "\"\"");
                    base.execSQL("INSERT INTO " + schema + ".\"" + name + "\" SELECT * FROM main.\"" + name + "\"");
                }
            }
            base.setTransactionSuccessful();
        } finally {
            base.endTransaction();
        }
    }

    public void execSQL(String sql) throws SQLException {
        base.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        base.execSQL(sql, bindArgs);
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CipherCursor(base.rawQuery(sql, selectionArgs));
    }

    public SQLiteStatement compileStatement(String sql) throws SQLException {
        return new SQLiteStatement(base.compileStatement(sql));
    }

    public void beginTransaction() {
        base.beginTransaction();
    }

    public void endTransaction() {
        base.endTransaction();
    }

    public void setTransactionSuccessful() {
        base.setTransactionSuccessful();
    }

    public boolean inTransaction() {
        return base.inTransaction();
    }

    public boolean isDbLockedByCurrentThread() {
        return base.isDbLockedByCurrentThread();
    }

    public boolean isOpen() {
        return base.isOpen();
    }

    public int getVersion() {
        return base.getVersion();
    }

    public void setVersion(int version) {
        base.setVersion(version);
    }

    public void close() {
        base.close();
    }

    private static class CipherCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        CipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
