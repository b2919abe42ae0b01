/*
 * Maps MailOrm objects to rows of the SQLite MAIL table through greenDAO's AbstractDao with a Long
 * key. Properties fixes each field's column position. bindValues writes an entity into a
 * statement's 1-based parameters in that same order, and both readEntity methods read it back from
 * a cursor starting at a given column offset. On insert a null id leaves the key to SQLite, and
 * updateKeyAfterInsert copies the new row id into the entity. createTable and dropTable are static
 * and need only a Database, not a DAO instance.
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
 * DAO for table "MAIL": 邮件
 */
public class MailOrmDao extends AbstractDao<MailOrm, Long> {

    public static final String TABLENAME = "MAIL";

    /**
     * Properties of entity MailOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and the cursor index read at offset
         * plus ordinal, while bindValues uses ordinal plus one as the parameter index. For
         * example, Subject has ordinal 6, is bound at 7 and is read from offset + 6. Adding or
         * reordering a property means changing createTable, both bindValues and both readEntity
         * methods together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Unid = new Property(1, String.class, "unid", false, "UNID");
        public final static Property AccountId = new Property(2, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property MailFolderId = new Property(3, String.class, "mailFolderId", false, "MAIL_FOLDER_ID");
        public final static Property Unread = new Property(4, boolean.class, "unread", false, "UNREAD");
        public final static Property SentDate = new Property(5, long.class, "sentDate", false, "SENT_DATE");
        public final static Property Subject = new Property(6, String.class, "subject", false, "SUBJECT");
        public final static Property MailFrom = new Property(7, String.class, "mailFrom", false, "MAIL_FROM");
        public final static Property ToUser = new Property(8, String.class, "toUser", false, "TO_USER");
        public final static Property ToCC = new Property(9, String.class, "toCC", false, "TO_CC");
        public final static Property ToBCC = new Property(10, String.class, "toBCC", false, "TO_BCC");
        public final static Property Emergency = new Property(11, boolean.class, "emergency", false, "EMERGENCY");
        public final static Property AttachCount = new Property(12, int.class, "attachCount", false, "ATTACH_COUNT");
        public final static Property Stared = new Property(13, boolean.class, "stared", false, "STARED");
    }

    public MailOrmDao(DaoConfig config) {
        super(config);
    }

    public MailOrmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the index below, so with ifNotExists a repeated call skips
        // both the table and the index instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UNID\" TEXT ," + // 1: unid
                "\"ACCOUNT_ID\" TEXT ," + // 2: accountId
                "\"MAIL_FOLDER_ID\" TEXT ," + // 3: mailFolderId
                "\"UNREAD\" INTEGER NOT NULL ," + // 4: unread
                "\"SENT_DATE\" INTEGER NOT NULL ," + // 5: sentDate
                "\"SUBJECT\" TEXT ," + // 6: subject
                "\"MAIL_FROM\" TEXT ," + // 7: mailFrom
                "\"TO_USER\" TEXT ," + // 8: toUser
                "\"TO_CC\" TEXT ," + // 9: toCC
                "\"TO_BCC\" TEXT ," + // 10: toBCC
                "\"EMERGENCY\" INTEGER NOT NULL ," + // 11: emergency
                "\"ATTACH_COUNT\" INTEGER NOT NULL ," + // 12: attachCount
                "\"STARED\" INTEGER NOT NULL);"); // 13: stared
        // Rejects a second row with the same UNID and ACCOUNT_ID pair. SQLite treats NULLs as
        // distinct in unique indexes, so rows with a null in either column never conflict with
        // each other.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MAIL_UNID_ACCOUNT_ID ON \"MAIL\"" +
                " (\"UNID\" ASC,\"ACCOUNT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with it, so IDX_MAIL_UNID_ACCOUNT_ID needs no
        // separate statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MailOrm entity) {
        // If the statement is reused, clearing first makes each parameter skipped below for a null
        // value bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id parameter 1 stays NULL, and the AUTOINCREMENT primary key then receives a
        // new row id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String unid = entity.getUnid();
        if (unid != null) {
            stmt.bindString(2, unid);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }

        String mailFolderId = entity.getMailFolderId();
        if (mailFolderId != null) {
            stmt.bindString(4, mailFolderId);
        }
        // The boolean is written as 1 or 0 because UNREAD is an INTEGER NOT NULL column; the same
        // holds for EMERGENCY and STARED below.
        stmt.bindLong(5, entity.getUnread() ? 1L : 0L);
        stmt.bindLong(6, entity.getSentDate());

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(7, subject);
        }

        String mailFrom = entity.getMailFrom();
        if (mailFrom != null) {
            stmt.bindString(8, mailFrom);
        }

        String toUser = entity.getToUser();
        if (toUser != null) {
            stmt.bindString(9, toUser);
        }

        String toCC = entity.getToCC();
        if (toCC != null) {
            stmt.bindString(10, toCC);
        }

        String toBCC = entity.getToBCC();
        if (toBCC != null) {
            stmt.bindString(11, toBCC);
        }
        stmt.bindLong(12, entity.getEmergency() ? 1L : 0L);
        // attachCount is an int widened to long for binding; readEntity reads it back with getInt.
        stmt.bindLong(13, entity.getAttachCount());
        stmt.bindLong(14, entity.getStared() ? 1L : 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's own SQLiteStatement. The two
     * must be changed together, or the two statement types would store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MailOrm entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String unid = entity.getUnid();
        if (unid != null) {
            stmt.bindString(2, unid);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }

        String mailFolderId = entity.getMailFolderId();
        if (mailFolderId != null) {
            stmt.bindString(4, mailFolderId);
        }
        stmt.bindLong(5, entity.getUnread() ? 1L : 0L);
        stmt.bindLong(6, entity.getSentDate());

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(7, subject);
        }

        String mailFrom = entity.getMailFrom();
        if (mailFrom != null) {
            stmt.bindString(8, mailFrom);
        }

        String toUser = entity.getToUser();
        if (toUser != null) {
            stmt.bindString(9, toUser);
        }

        String toCC = entity.getToCC();
        if (toCC != null) {
            stmt.bindString(10, toCC);
        }

        String toBCC = entity.getToBCC();
        if (toBCC != null) {
            stmt.bindString(11, toBCC);
        }
        stmt.bindLong(12, entity.getEmergency() ? 1L : 0L);
        stmt.bindLong(13, entity.getAttachCount());
        stmt.bindLong(14, entity.getStared() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, returning null when it holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MailOrm readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the cursor's current row, with columns starting at offset. Text
        // columns and the id are null-checked, while the NOT NULL columns are read directly. The
        // booleans become true for any nonzero stored value, so a stored 2 also reads as true.
        MailOrm entity = new MailOrm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mailFolderId
            cursor.getShort(offset + 4) != 0, // unread
            cursor.getLong(offset + 5), // sentDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subject
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mailFrom
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // toUser
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // toCC
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // toBCC
            cursor.getShort(offset + 11) != 0, // emergency
            cursor.getInt(offset + 12), // attachCount
            cursor.getShort(offset + 13) != 0 // stared
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MailOrm entity, int offset) {
        // Refills an existing entity from the current row, overwriting every field including the
        // id, in the same column order as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMailFolderId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnread(cursor.getShort(offset + 4) != 0);
        entity.setSentDate(cursor.getLong(offset + 5));
        entity.setSubject(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMailFrom(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToUser(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setToCC(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setToBCC(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEmergency(cursor.getShort(offset + 11) != 0);
        entity.setAttachCount(cursor.getInt(offset + 12));
        entity.setStared(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(MailOrm entity, long rowId) {
        // The rowId returned by the insert becomes the entity's id, so a later update or delete of
        // the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MailOrm entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MailOrm entity) {
        // False for an entity whose id is still null, which is its state before the first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao update operations on MAIL rows, matched by the _id
        // key.
        return true;
    }

}
