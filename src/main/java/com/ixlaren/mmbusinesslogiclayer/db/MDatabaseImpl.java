/*
 * Wraps a greenDAO Database and forwards every interface call to it unchanged. It adds the version
 * reads and writes that MDatabase declares. Those methods inspect the raw handle underneath and
 * support both the platform SQLiteDatabase and the SQLCipher one, which share no common type.
 */
package com.ixlaren.mmbusinesslogiclayer.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class MDatabaseImpl implements MDatabase {

    /**
     * This is the wrapped database; every call, close included, is passed straight to it.
     */
    private Database mBase;

    public MDatabaseImpl(Database base) {
        mBase = base;
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return mBase.rawQuery(sql, selectionArgs);
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        mBase.execSQL(sql);
    }

    @Override
    public void beginTransaction() {
        mBase.beginTransaction();
    }

    @Override
    public void endTransaction() {
        mBase.endTransaction();
    }

    @Override
    public boolean inTransaction() {
        return mBase.inTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        mBase.setTransactionSuccessful();
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        mBase.execSQL(sql, bindArgs);
    }

    @Override
    public DatabaseStatement compileStatement(String sql) {
        return mBase.compileStatement(sql);
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return mBase.isDbLockedByCurrentThread();
    }

    @Override
    public void close() {
        mBase.close();
    }

    @Override
    public Object getRawDatabase() {
        return mBase.getRawDatabase();
    }


    @Override
    public void setVersion(int version) {
        // Each raw type is cast to its own class because the two SQLiteDatabase classes are
        // unrelated. For any other raw object the call does nothing.
        Object o = getRawDatabase();
        if (o instanceof SQLiteDatabase) {
            ((SQLiteDatabase) o).setVersion(version);
        } else if (o instanceof net.sqlcipher.database.SQLiteDatabase) {
            ((net.sqlcipher.database.SQLiteDatabase) o).setVersion(version);
        }
    }

    @Override
    public int getVersion() {
        Object o = getRawDatabase();
        if (o instanceof SQLiteDatabase) {
            return ((SQLiteDatabase) o).getVersion();
        } else if (o instanceof net.sqlcipher.database.SQLiteDatabase) {
            return ((net.sqlcipher.database.SQLiteDatabase) o).getVersion();
        }
        // 0 is returned when the raw handle is neither kind, the same value a database with no
        // version set reports.
        return 0;
    }
}
