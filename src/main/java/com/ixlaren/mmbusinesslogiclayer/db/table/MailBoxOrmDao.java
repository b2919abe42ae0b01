/*
 * Maps MailBoxOrm objects to and from rows of the MAIL_FOLDER table for greenDAO. createTable and
 * dropTable manage the schema. The two bindValues overloads write an entity's fields into a
 * statement by column position, and readKey and readEntity rebuild entities from a cursor in the
 * same order. Properties fixes that order (ordinals 0 to 8), and every method here indexes columns
 * by it, so adding or reordering a column means changing Properties, the CREATE TABLE text, both
 * bindValues and both readEntity together. After an insert, updateKeyAfterInsert copies the new
 * row id back into the entity.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "MAIL_FOLDER".
 */
public class MailBoxOrmDao extends AbstractDao<MailBoxOrm, Long> {

    public static final String TABLENAME = "MAIL_FOLDER";

    /**
     * Properties of entity MailBoxOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in "_id". Each ordinal N is bound at statement
         * index N+1 and read at cursor offset+N.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property MailFolderId = new Property(1, String.class, "mailFolderId", false, "MAIL_FOLDER_ID");
        public final static Property AccountId = new Property(2, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        /**
         * The int properties are primitives, so they never hold null, and their columns are
         * declared NOT NULL.
         */
        public final static Property BoxLevel = new Property(4, int.class, "boxLevel", false, "BOX_LEVEL");
        public final static Property MailCount = new Property(5, int.class, "mailCount", false, "MAIL_COUNT");
        public final static Property UnreadCount = new Property(6, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property Flag = new Property(7, int.class, "flag", false, "FLAG");
        public final static Property Sort = new Property(8, int.class, "sort", false, "SORT");
    }


    public MailBoxOrmDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MailBoxOrmDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statement, so with ifNotExists a
        // second createTable on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The second statement adds a unique index on (MAIL_FOLDER_ID, ACCOUNT_ID), so one account
        // cannot hold two rows with the same folder id. SQLite treats NULLs as distinct in a
        // unique index, so rows with a null folder id or account id never conflict with each
        // other.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIL_FOLDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"MAIL_FOLDER_ID\" TEXT," + // 1: mailFolderId
                "\"ACCOUNT_ID\" TEXT," + // 2: accountId
                "\"TITLE\" TEXT," + // 3: title
                "\"BOX_LEVEL\" INTEGER NOT NULL ," + // 4: boxLevel
                "\"MAIL_COUNT\" INTEGER NOT NULL ," + // 5: mailCount
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 6: unreadCount
                "\"FLAG\" INTEGER NOT NULL ," + // 7: flag
                "\"SORT\" INTEGER NOT NULL );"); // 8: sort
        // 联合索引
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MAIL_FOLDER_MAIL_FOLDER_ID_ACCOUNT_ID ON \"MAIL_FOLDER\"" +
                " (\"MAIL_FOLDER_ID\" ASC,\"ACCOUNT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without ifExists, SQLite raises an error when the table is missing. Dropping the table
        // also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIL_FOLDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MailBoxOrm entity) {
        // Bindings are cleared first because a statement can be reused for several entities.
        // Without this, a null string field would keep the previous entity's value instead of
        // being stored as NULL.
        stmt.clearBindings();
        // Index 1 is the _id column. The id is a primitive long, so it is bound every time.
        stmt.bindLong(1, entity.getId());
 
        String mailFolderId = entity.getMailFolderId();
        // A null string is simply left unbound, which after clearBindings stores SQL NULL.
        if (mailFolderId != null) {
            stmt.bindString(2, mailFolderId);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        // Indexes 5 to 9 hold ordinals 4 to 8; each int getter is widened to long for binding.
        stmt.bindLong(5, entity.getBoxLevel());
        stmt.bindLong(6, entity.getMailCount());
        stmt.bindLong(7, entity.getUnreadCount());
        stmt.bindLong(8, entity.getFlag());
        stmt.bindLong(9, entity.getSort());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MailBoxOrm entity) {
        // These are the same bindings as the DatabaseStatement overload, for the raw Android
        // SQLiteStatement, and both must stay identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String mailFolderId = entity.getMailFolderId();
        if (mailFolderId != null) {
            stmt.bindString(2, mailFolderId);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        stmt.bindLong(5, entity.getBoxLevel());
        stmt.bindLong(6, entity.getMailCount());
        stmt.bindLong(7, entity.getUnreadCount());
        stmt.bindLong(8, entity.getFlag());
        stmt.bindLong(9, entity.getSort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so the key comes from
        // offset+0 even when other columns come first.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MailBoxOrm readEntity(Cursor cursor, int offset) {
        // Nullable text columns are checked with isNull so that NULL becomes a Java null. The int
        // columns are NOT NULL and are read without a check.
        MailBoxOrm entity = new MailBoxOrm( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mailFolderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.getInt(offset + 4), // boxLevel
            cursor.getInt(offset + 5), // mailCount
            cursor.getInt(offset + 6), // unreadCount
            cursor.getInt(offset + 7), // flag
            cursor.getInt(offset + 8) // sort
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MailBoxOrm entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor form
        // above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setMailFolderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBoxLevel(cursor.getInt(offset + 4));
        entity.setMailCount(cursor.getInt(offset + 5));
        entity.setUnreadCount(cursor.getInt(offset + 6));
        entity.setFlag(cursor.getInt(offset + 7));
        entity.setSort(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MailBoxOrm entity, long rowId) {
        // rowId is the _id that SQLite assigned. It is written back so the caller's object carries
        // its key after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MailBoxOrm entity) {
        // Returns null only for a null entity; otherwise it returns the boxed id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MailBoxOrm entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
