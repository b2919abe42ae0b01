/*
 * Maps IdMappingOrm objects to the two-column ID_MAPPING table under greenDAO, keyed by the file
 * id string. bindValues writes fileId and localId to bind indexes 1 and 2, and readKey and
 * readEntity read them back from cursor positions offset and offset plus one. These positions must
 * agree with Properties and the CREATE TABLE text when a column is changed.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "ID_MAPPING".
 */
public class IdMappingOrmDao extends AbstractDao<IdMappingOrm, String> {

    /**
     * Table name used by the SQL below; it must stay equal to the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "ID_MAPPING";

    /**
     * Properties of entity IdMappingOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key and matches cursor column offset plus
         * zero and bind index 1.
         */
        public final static Property FileId = new Property(0, String.class, "fileId", true, "FILE_ID");
        public final static Property LocalId = new Property(1, String.class, "localId", false, "LOCAL_ID");
    }


    public IdMappingOrmDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public IdMappingOrmDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement adds IF NOT EXISTS, so calling it when the table
        // exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // FILE_ID is PRIMARY KEY NOT NULL, so a row with a null fileId is rejected on insert even
        // though bindValues leaves it unbound; LOCAL_ID may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ID_MAPPING\" (" + //
                "\"FILE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: fileId
                "\"LOCAL_ID\" TEXT);"); // 1: localId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ID_MAPPING\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, IdMappingOrm entity) {
        // Statements can be reused, so clearing first makes a null field bind as NULL instead of a
        // previous row's value.
        stmt.clearBindings();

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(1, fileId);
        }

        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(2, localId);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IdMappingOrm entity) {
        // Same binding as the DatabaseStatement overload but for the platform SQLiteStatement; the
        // two must be changed together.
        stmt.clearBindings();

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(1, fileId);
        }

        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(2, localId);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // A NULL key column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public IdMappingOrm readEntity(Cursor cursor, int offset) {
        // With offset 4, for example, fileId comes from column 4 and localId from column 5.
        IdMappingOrm entity = new IdMappingOrm( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fileId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // localId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, IdMappingOrm entity, int offset) {
        // Overwrites both fields of the given entity from the row.
        entity.setFileId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLocalId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(IdMappingOrm entity, long rowId) {
        // The key is the caller-supplied fileId, so the SQLite rowId is ignored.
        return entity.getFileId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(IdMappingOrm entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getFileId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(IdMappingOrm entity) {
        // Unlike getKey, a null entity here throws a NullPointerException.
        return entity.getFileId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the framework that IdMappingOrm objects have setters and may be
        // changed after creation.
        return true;
    }

}
