/*
 * Maps FileRecvOrm entities to and from the FILE_RECV SQLite table for the greenDAO framework,
 * keyed by the string file id. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity's six fields into a prepared statement in column order, and readKey
 * and the readEntity overloads read them back from a cursor at the same positions. The column
 * order in Properties, the CREATE TABLE text, the one-based bind indexes and the zero-based cursor
 * offsets must all agree, so adding or moving a column means changing every one of them together.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "FILE_RECV".
 */
public class FileRecvOrmDao extends AbstractDao<FileRecvOrm, String> {

    /**
     * Table name used by the SQL below; it must stay equal to the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "FILE_RECV";

    /**
     * Properties of entity FileRecvOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key; each ordinal is the zero-based
         * cursor column that readEntity reads and is one less than the bind index used in
         * bindValues.
         */
        public final static Property FileId = new Property(0, String.class, "fileId", true, "FILE_ID");
        public final static Property LocalId = new Property(1, String.class, "localId", false, "LOCAL_ID");
        public final static Property Size = new Property(2, long.class, "size", false, "SIZE");
        public final static Property Md5 = new Property(3, String.class, "md5", false, "MD5");
        public final static Property FromDesc = new Property(4, String.class, "fromDesc", false, "FROM_DESC");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
    }


    public FileRecvOrmDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public FileRecvOrmDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SIZE and CREATE_TIME are NOT NULL because they come from primitive longs that are always
        // bound; FILE_ID as primary key also rejects NULL, so an entity with a null fileId fails
        // on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_RECV\" (" + //
                "\"FILE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: fileId
                "\"LOCAL_ID\" TEXT," + // 1: localId
                "\"SIZE\" INTEGER NOT NULL ," + // 2: size
                "\"MD5\" TEXT," + // 3: md5
                "\"FROM_DESC\" TEXT," + // 4: fromDesc
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 5: createTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_RECV\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FileRecvOrm entity) {
        // Statements can be reused across entities; clearing first makes each field skipped for
        // being null bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(1, fileId);
        }

        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(2, localId);
        }
        // size and createTime are primitives, so they are bound unconditionally and an unset value
        // is stored as 0.
        stmt.bindLong(3, entity.getSize());

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(4, md5);
        }

        String fromDesc = entity.getFromDesc();
        if (fromDesc != null) {
            stmt.bindString(5, fromDesc);
        }
        stmt.bindLong(6, entity.getCreateTime());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileRecvOrm entity) {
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
        stmt.bindLong(3, entity.getSize());

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(4, md5);
        }

        String fromDesc = entity.getFromDesc();
        if (fromDesc != null) {
            stmt.bindString(5, fromDesc);
        }
        stmt.bindLong(6, entity.getCreateTime());
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, read at offset; a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public FileRecvOrm readEntity(Cursor cursor, int offset) {
        // Reading starts at offset so the six columns can follow other columns in a wider row;
        // with offset 3, for example, size comes from column 5 and createTime from column 8.
        FileRecvOrm entity = new FileRecvOrm( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fileId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localId
                cursor.getLong(offset + 2), // size
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // md5
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fromDesc
                cursor.getLong(offset + 5) // createTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, FileRecvOrm entity, int offset) {
        // Refills an existing entity from the same columns, overwriting every field including
        // fileId.
        entity.setFileId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLocalId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSize(cursor.getLong(offset + 2));
        entity.setMd5(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFromDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(FileRecvOrm entity, long rowId) {
        // The key is the fileId the caller supplied, not the SQLite row id, so rowId is ignored.
        return entity.getFileId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(FileRecvOrm entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getFileId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FileRecvOrm entity) {
        // Unlike getKey, a null entity here throws a NullPointerException.
        return entity.getFileId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the framework that FileRecvOrm objects have setters and may be
        // changed after creation.
        return true;
    }

}
