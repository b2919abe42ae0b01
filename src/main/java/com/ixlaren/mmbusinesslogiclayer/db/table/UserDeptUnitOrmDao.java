/*
 * Maps UserDeptUnitOrm objects onto the USER_DEPT_UNIT SQLite table for greenDAO's AbstractDao,
 * which calls these overrides when rows are inserted, loaded and updated. The Properties indices 0
 * to 4, the column order in createTable, the bind positions 1 to 5 and the cursor offsets in both
 * readEntity methods all describe one layout, so a column change must be made in every one of them
 * together. The key is an auto-increment integer, and a unique index allows at most one row per
 * userId and corpId pair.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_DEPT_UNIT": 用户部门单位
 */
public class UserDeptUnitOrmDao extends AbstractDao<UserDeptUnitOrm, Long> {

    public static final String TABLENAME = "USER_DEPT_UNIT";

    /**
     * Properties of entity UserDeptUnitOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and its column is named _id rather than
         * ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CorpId = new Property(2, String.class, "corpId", false, "CORP_ID");
        public final static Property SubUnitId = new Property(3, String.class, "subUnitId", false, "SUB_UNIT_ID");
        public final static Property SubUnitName = new Property(4, String.class, "subUnitName", false, "SUB_UNIT_NAME");
    }

    public UserDeptUnitOrmDao(DaoConfig config) {
        super(config);
    }

    public UserDeptUnitOrmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DEPT_UNIT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"CORP_ID\" TEXT ," + // 2: corpId
                "\"SUB_UNIT_ID\" TEXT ," + // 3: subUnitId
                "\"SUB_UNIT_NAME\" TEXT);"); // 4: subUnitName
        // Both statements share the same prefix, so with ifNotExists false this one fails if the
        // index already exists. Two rows holding the same non-NULL USER_ID and CORP_ID are
        // rejected, while rows where either column is NULL do not collide, since SQLite treats
        // NULLs as distinct in unique indexes.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_DEPT_UNIT_USER_ID_CORP_ID ON \"USER_DEPT_UNIT\"" +
                " (\"USER_ID\" ASC,\"CORP_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DEPT_UNIT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDeptUnitOrm entity) {
        // Clearing first matters because a reused statement keeps its earlier bindings. A null
        // field below is simply not bound, so without this call a previous entity's value would
        // stay in that slot instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null nothing is bound at position 1, so SQLite assigns the next
        // auto-increment value; a non-null id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String corpId = entity.getCorpId();
        if (corpId != null) {
            stmt.bindString(3, corpId);
        }

        String subUnitId = entity.getSubUnitId();
        if (subUnitId != null) {
            stmt.bindString(4, subUnitId);
        }

        String subUnitName = entity.getSubUnitName();
        if (subUnitName != null) {
            stmt.bindString(5, subUnitName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDeptUnitOrm entity) {
        // Same binding as the DatabaseStatement overload above, for the platform SQLiteStatement
        // type; a change to one must be made to the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String corpId = entity.getCorpId();
        if (corpId != null) {
            stmt.bindString(3, corpId);
        }

        String subUnitId = entity.getSubUnitId();
        if (subUnitId != null) {
            stmt.bindString(4, subUnitId);
        }

        String subUnitName = entity.getSubUnitName();
        if (subUnitName != null) {
            stmt.bindString(5, subUnitName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from column offset+0. The offset lets the same reader work when this
        // table's columns start partway along a cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserDeptUnitOrm readEntity(Cursor cursor, int offset) {
        UserDeptUnitOrm entity = new UserDeptUnitOrm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // corpId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subUnitId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // subUnitName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserDeptUnitOrm entity, int offset) {
        // Refills an existing instance in place from the same offsets. Every field is overwritten,
        // so any field whose column is NULL ends up null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCorpId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubUnitId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubUnitName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserDeptUnitOrm entity, long rowId) {
        // Copies the generated row id into the entity so later updates and deletes can find the
        // row. Example: the first insert into a fresh table gets rowId 1, and the entity's id
        // becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserDeptUnitOrm entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserDeptUnitOrm entity) {
        // Unlike getKey, this dereferences the entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
