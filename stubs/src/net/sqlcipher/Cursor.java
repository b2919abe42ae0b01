// Stand-in for SQLCipher's net.sqlcipher.Cursor (its native library can't load on the JVM): the cursor type the stand-in SQLiteDatabase returns.
package net.sqlcipher;

/**
 * A cursor over a query of {@link net.sqlcipher.database.SQLiteDatabase}; it is an ordinary
 * android.database.Cursor.
 */
public interface Cursor extends android.database.Cursor {
}
