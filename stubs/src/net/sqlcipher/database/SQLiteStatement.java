// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteStatement, backed by Android's own SQLite statement (no encryption).
package net.sqlcipher.database;

/**
 * A compiled statement of {@link SQLiteDatabase}; every call goes to the platform statement.
 */
public class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement base;

    SQLiteStatement(android.database.sqlite.SQLiteStatement base) {
        this.base = base;
    }

    public void bindNull(int index) {
        base.bindNull(index);
    }

    public void bindLong(int index, long value) {
        base.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        base.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        base.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        base.bindBlob(index, value);
    }

    public void clearBindings() {
        base.clearBindings();
    }

    public void execute() {
        base.execute();
    }

    public long executeInsert() {
        return base.executeInsert();
    }

    public long simpleQueryForLong() {
        return base.simpleQueryForLong();
    }

    public void close() {
        base.close();
    }
}
