/*
 * Maps MailAccountOrm objects to rows of the MAIL_ACCOUNT table, for use by greenDAO's
 * AbstractDao. The key is the caller-supplied text accountId rather than a row id, so
 * updateKeyAfterInsert leaves the entity as it is. The Properties ordinals, the createTable column
 * order, the bind indexes in bindValues and the cursor offsets in readEntity follow one layout and
 * must change together. The boolean deleted travels as an integer.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "MAIL_ACCOUNT".
*/
public class MailAccountOrmDao extends AbstractDao<MailAccountOrm, String> {

    public static final String TABLENAME = "MAIL_ACCOUNT";

    /**
     * Properties of entity MailAccountOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is read at cursor offset + n and bound at index n + 1; for example, Name at
         * ordinal 6 binds at index 7.
         */
        public final static Property AccountId = new Property(0, String.class, "accountId", true, "ACCOUNT_ID");
        public final static Property Deleted = new Property(1, boolean.class, "deleted", false, "DELETED");
        public final static Property Authority = new Property(2, int.class, "authority", false, "AUTHORITY");
        public final static Property MailDB = new Property(3, String.class, "mailDB", false, "MAIL_DB");
        public final static Property FileMaxSize = new Property(4, int.class, "fileMaxSize", false, "FILE_MAX_SIZE");
        public final static Property CorpSpreadContent = new Property(5, String.class, "corpSpreadContent", false, "CORP_SPREAD_CONTENT");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
    }


    public MailAccountOrmDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MailAccountOrmDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The text key is declared NOT NULL, unlike the other TEXT columns; the boolean and int
        // fields are stored as NOT NULL INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIL_ACCOUNT\" (" +
                "\"ACCOUNT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: accountId
                "\"DELETED\" INTEGER NOT NULL ," + // 1: deleted
                "\"AUTHORITY\" INTEGER NOT NULL ," + // 2: authority
                "\"MAIL_DB\" TEXT," + // 3: mailDB
                "\"FILE_MAX_SIZE\" INTEGER NOT NULL ," + // 4: fileMaxSize
                "\"CORP_SPREAD_CONTENT\" TEXT," + // 5: corpSpreadContent
                "\"NAME\" TEXT);"); // 6: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIL_ACCOUNT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MailAccountOrm entity) {
        // Statements are reused, so old bindings must be cleared; otherwise a null field would
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null accountId leaves index 1 unbound, and the insert then breaks the NOT NULL
        // constraint on the key, so the entity must carry an id before it is saved.
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(1, accountId);
        }
        // deleted is stored as 1 for true and 0 for false.
        stmt.bindLong(2, entity.getDeleted() ? 1L: 0L);
        stmt.bindLong(3, entity.getAuthority());
 
        String mailDB = entity.getMailDB();
        if (mailDB != null) {
            stmt.bindString(4, mailDB);
        }
        stmt.bindLong(5, entity.getFileMaxSize());
 
        String corpSpreadContent = entity.getCorpSpreadContent();
        if (corpSpreadContent != null) {
            stmt.bindString(6, corpSpreadContent);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
    }

    /**
     * Same bindings as the DatabaseStatement form above, for the Android SQLiteStatement path; a
     * change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MailAccountOrm entity) {
        stmt.clearBindings();
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(1, accountId);
        }
        stmt.bindLong(2, entity.getDeleted() ? 1L: 0L);
        stmt.bindLong(3, entity.getAuthority());
 
        String mailDB = entity.getMailDB();
        if (mailDB != null) {
            stmt.bindString(4, mailDB);
        }
        stmt.bindLong(5, entity.getFileMaxSize());
 
        String corpSpreadContent = entity.getCorpSpreadContent();
        if (corpSpreadContent != null) {
            stmt.bindString(6, corpSpreadContent);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the string at offset + 0, or null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MailAccountOrm readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row starting at column offset; with offset 2, fileMaxSize
        // comes from column 6. deleted is true for any nonzero stored value, not just 1.
        MailAccountOrm entity = new MailAccountOrm(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountId
            cursor.getShort(offset + 1) != 0, // deleted
            cursor.getInt(offset + 2), // authority
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mailDB
            cursor.getInt(offset + 4), // fileMaxSize
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // corpSpreadContent
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MailAccountOrm entity, int offset) {
        // Refills an existing instance in place, using the same column layout as the constructor
        // form above.
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeleted(cursor.getShort(offset + 1) != 0);
        entity.setAuthority(cursor.getInt(offset + 2));
        entity.setMailDB(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileMaxSize(cursor.getInt(offset + 4));
        entity.setCorpSpreadContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MailAccountOrm entity, long rowId) {
        // rowId is ignored: the key is the accountId already on the entity, returned unchanged.
        return entity.getAccountId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MailAccountOrm entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getAccountId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MailAccountOrm entity) {
        // Reads from the entity directly, so the entity must not be null.
        return entity.getAccountId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type may be updated.
        return true;
    }

}
