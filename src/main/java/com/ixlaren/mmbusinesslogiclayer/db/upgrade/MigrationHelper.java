/*
 * Migrates one table, named by the given DAO class, so that its schema matches that DAO's current
 * createTable while keeping the data in columns that still exist. migrate drives the steps. It
 * uses getColumns to read the old schema, dropIndexes to clear the renamed table's indexes, and
 * createTable to call the DAO's static createTable through reflection.
 */
package com.ixlaren.mmbusinesslogiclayer.db.upgrade;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixlaren.mmbusinesslogiclayer.db.MDatabase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表结构迁移：把旧表改名为临时表，按dao的当前定义重建表，再把新旧表共有的列的数据拷回新表，最后删除临时表。
 * 旧表不存在时只建新表
 */
public final class MigrationHelper {

    private MigrationHelper() {
    }

    public static void migrate(MDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) throws Exception {
        DaoConfig daoConfig = new DaoConfig(db, daoClass);
        String tableName = daoConfig.tablename;
        String tempTableName = tableName + "_TEMP";

        List<String> oldColumns = getColumns(db, tableName);
        if (oldColumns.isEmpty()) {
            createTable(db, daoClass);
            return;
        }
        db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\"");
        db.execSQL("ALTER TABLE \"" + tableName + "\" RENAME TO \"" + tempTableName + "\"");
        // 改名不会带走索引名，重建前先删掉旧表上的索引，免得与新表的同名索引冲突
        dropIndexes(db, tempTableName);

        // Passing false makes the table and index statements plain, so they fail, rather than
        // silently skip, if an object with the same name is still present.
        createTable(db, daoClass);

        // Keeps the DAO's column order and only the columns present in both tables. Example: old
        // columns USER_ID and NAME, with new columns USER_ID, NAME and ROOM, give
        // "USER_ID","NAME"; ROOM is then NULL in the copied rows, and a column removed from the
        // DAO is discarded.
        List<String> common = new ArrayList<>();
        for (String column : Arrays.asList(daoConfig.allColumns)) {
            if (oldColumns.contains(column)) {
                common.add("\"" + column + "\"");
            }
        }
        if (!common.isEmpty()) {
            String columns = TextUtils.join(",", common);
            db.execSQL("INSERT INTO \"" + tableName + "\" (" + columns + ") SELECT " + columns
                    + " FROM \"" + tempTableName + "\"");
        }
        db.execSQL("DROP TABLE \"" + tempTableName + "\"");
    }

    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) throws Exception {
        // getMethod finds only a public createTable(Database, boolean); a DAO class without one
        // makes this throw NoSuchMethodException. The receiver passed to invoke is null because
        // the method is static.
        Method createTable = daoClass.getMethod("createTable", Database.class, boolean.class);
        createTable.invoke(null, db, false);
    }

    private static void dropIndexes(Database db, String tableName) {
        List<String> indexes = new ArrayList<>();
        // The sql IS NOT NULL filter skips the indexes SQLite creates itself for UNIQUE or PRIMARY
        // KEY constraints; those cannot be removed with DROP INDEX and are dropped along with the
        // table.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='index' AND tbl_name=? AND sql IS NOT NULL",
                new String[]{tableName});
        try {
            while (cursor.moveToNext()) {
                indexes.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String index : indexes) {
            db.execSQL("DROP INDEX IF EXISTS \"" + index + "\"");
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + tableName + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
