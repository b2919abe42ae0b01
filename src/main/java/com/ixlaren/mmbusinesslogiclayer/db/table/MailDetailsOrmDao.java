/*
 * Maps MailDetailsOrm objects to and from rows of the MAIL_CONTENT table for greenDAO. Properties
 * fixes the column order (ordinals 0 to 5), and createTable, both bindValues overloads and both
 * readEntity forms index columns by that order, so a schema change must touch all of them
 * together. The attachment list arrives here as one text value in ATTACH_LIST. After an insert,
 * updateKeyAfterInsert writes the new row id into the entity.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "MAIL_CONTENT".
 */
public class MailDetailsOrmDao extends AbstractDao<MailDetailsOrm, Long> {

    public static final String TABLENAME = "MAIL_CONTENT";

    /**
     * Properties of entity MailDetailsOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in "_id"; ordinal N is bound at index N+1 and read
         * at offset+N.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Unid = new Property(1, String.class, "unid", false, "UNID");
        public final static Property AccountId = new Property(2, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        /**
         * readTime is a primitive long, so its column is NOT NULL and it is always bound.
         */
        public final static Property ReadTime = new Property(4, long.class, "readTime", false, "READ_TIME");
        public final static Property AttachList = new Property(5, String.class, "attachList", false, "ATTACH_LIST");
    }


    public MailDetailsOrmDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MailDetailsOrmDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The prefix is shared by the table and index statements, so with ifNotExists a repeated
        // call is harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The second statement makes (UNID, ACCOUNT_ID) unique, so one account holds at most one
        // content row per unid. Rows with a NULL in either column never conflict, because SQLite
        // treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIL_CONTENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"UNID\" TEXT," + // 1: unid
                "\"ACCOUNT_ID\" TEXT," + // 2: accountId
                "\"CONTENT\" TEXT," + // 3: content
                "\"READ_TIME\" INTEGER NOT NULL ," + // 4: readTime
                "\"ATTACH_LIST\" TEXT);"); // 5: attachList
        // 联合索引
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MAIL_CONTENT_UNID_ACCOUNT_ID ON \"MAIL_CONTENT\"" +
                " (\"UNID\" ASC,\"ACCOUNT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without ifExists, SQLite errors when the table is missing. The unique index is dropped
        // with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIL_CONTENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MailDetailsOrm entity) {
        // Clearing first stops a null field from keeping the value bound for the previous entity
        // when the statement is reused.
        stmt.clearBindings();
        // Index 1 is _id, which is always bound because the id is a primitive long.
        stmt.bindLong(1, entity.getId());
 
        String unid = entity.getUnid();
        // Null strings are left unbound and so stored as NULL; the same holds for accountId,
        // content and attachList below.
        if (unid != null) {
            stmt.bindString(2, unid);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        // Index 5 is READ_TIME, ordinal 4.
        stmt.bindLong(5, entity.getReadTime());
 
        String attachList = entity.getAttachList();
        if (attachList != null) {
            stmt.bindString(6, attachList);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MailDetailsOrm entity) {
        // These bindings mirror the DatabaseStatement overload for the raw SQLiteStatement, and
        // both must match.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String unid = entity.getUnid();
        if (unid != null) {
            stmt.bindString(2, unid);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getReadTime());
 
        String attachList = entity.getAttachList();
        if (attachList != null) {
            stmt.bindString(6, attachList);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset+0, the entity's first column, which need not be the cursor's
        // first column.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MailDetailsOrm readEntity(Cursor cursor, int offset) {
        // Text columns go through isNull so that NULL becomes null, while readTime is read
        // directly as a long.
        MailDetailsOrm entity = new MailDetailsOrm( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getLong(offset + 4), // readTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // attachList
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MailDetailsOrm entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUnid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReadTime(cursor.getLong(offset + 4));
        entity.setAttachList(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MailDetailsOrm entity, long rowId) {
        // Stores the SQLite-assigned row id on the entity so it can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MailDetailsOrm entity) {
        // Returns null only for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MailDetailsOrm entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
