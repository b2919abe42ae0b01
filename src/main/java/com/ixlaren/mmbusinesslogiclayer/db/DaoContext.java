/*
 * Wraps a Context so that every database name resolves inside DbPath.getDbDir(userId). This keeps
 * each user's databases apart from other users' and out of the app's default databases directory.
 */
package com.ixlaren.mmbusinesslogiclayer.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 数据库上下文：把数据库文件放到用户自己的数据库目录（DbPath.getDbDir）下，而不是应用默认的databases目录
 */
public class DaoContext extends ContextWrapper {
    private final String userId;

    public DaoContext(Context base, String userId) {
        super(base);
        this.userId = userId;
    }

    @Override
    public File getDatabasePath(String name) {
        return new File(DbPath.getDbDir(userId), name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Opens or creates the file at the per-user path from getDatabasePath. The mode argument
        // plays no part.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
