/*
 * Opens the greenDAO database and keeps its schema current. onCreate builds every table, and
 * onOpen turns on write-ahead logging for platform SQLite handles. onUpgrade walks the schema
 * forward one version at a time through DbUpgradeSupport, and the first failure is wrapped with
 * the version pair it happened on.
 */
package com.ixlaren.mmbusinesslogiclayer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoMaster;
import com.ixlaren.mmbusinesslogiclayer.db.upgrade.DbUpgradeRuntimeException;

import org.greenrobot.greendao.database.Database;

/**
 * 处理数据库创建、更新回调的OpenHelper
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {
    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        // Passing true creates each table only if it does not already exist.
        DaoMaster.createAllTables(db, true);
    }

    @Override
    public void onOpen(Database db) {
        super.onOpen(db);
        Object o = db.getRawDatabase();
        // Only a platform SQLiteDatabase gets write-ahead logging; any other raw type, such as a
        // SQLCipher database, is left unchanged.
        if (o instanceof SQLiteDatabase) {
            SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) o;
            sqLiteDatabase.enableWriteAheadLogging();
        }
    }

    /**
     * 数据库升级的回调方法，逐个版本依次升级
     *
     * @param db         db
     * @param oldVersion oldVersion
     * @param newVersion newVersion
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MDatabase mdb = new MDatabaseImpl(db);

        int currentFromVersion = oldVersion;
        int currentToVersion = currentFromVersion + 1;

        // Steps run one version at a time: old 3 and new 5 apply 3 to 4, then 4 to 5, and stop
        // when toVersion reaches 6. If newVersion is not above oldVersion, nothing runs.
        while (newVersion >= currentToVersion) {
            try {
                VLogger.d("正在执行数据库升级操作,fromVersion==" + currentFromVersion + ",toVersion==" + currentToVersion);
                DbUpgradeSupport.applyUpgrade(mdb, currentFromVersion, currentToVersion);
                VLogger.d("升级成功！当前dbVersion==" + mdb.getVersion());
                currentFromVersion = currentToVersion;
                currentToVersion = currentFromVersion + 1;
            } catch (Throwable e) {
                // Any Throwable stops the loop and is rethrown with the step it failed on, so
                // later steps never run.
                throw new DbUpgradeRuntimeException(e.getMessage(), e, currentFromVersion, currentToVersion);
            }
        }
    }

}
