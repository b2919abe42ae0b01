/*
 * Maps InvitationOrm objects to rows of the INVITATION table and back, for use by greenDAO's
 * AbstractDao. Properties fixes each field's ordinal, createTable lays out the columns in that
 * order, bindValues writes a field at ordinal plus one, and both readEntity forms read it at
 * offset plus ordinal, so all four must change together. The id is a nullable INTEGER PRIMARY KEY:
 * an insert with no id lets SQLite pick the row id, which updateKeyAfterInsert then copies onto
 * the entity. The extras map passes through extrasConverter as TEXT in both directions.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixlaren.mmbusinesslogiclayer.db.dao.converter.MapConverter;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "INVITATION".
*/
public class InvitationOrmDao extends AbstractDao<InvitationOrm, Long> {

    public static final String TABLENAME = "INVITATION";

    /**
     * Properties of entity InvitationOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and its column is "_id" rather than an
         * upper-case name. Ordinal n is read at cursor offset + n and bound at index n + 1; for
         * example, Extras at ordinal 10 binds at index 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property InvitationId = new Property(2, String.class, "invitationId", false, "INVITATION_ID");
        public final static Property InvitationName = new Property(3, String.class, "invitationName", false, "INVITATION_NAME");
        public final static Property FromType = new Property(4, int.class, "fromType", false, "FROM_TYPE");
        public final static Property SourceType = new Property(5, int.class, "sourceType", false, "SOURCE_TYPE");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Message = new Property(8, String.class, "message", false, "MESSAGE");
        public final static Property Des = new Property(9, int.class, "des", false, "DES");
        public final static Property Extras = new Property(10, String.class, "extras", false, "EXTRAS");
    }

    /**
     * One converter per DAO instance, shared by both bindValues forms and both readEntity forms to
     * turn the extras map into TEXT and back.
     */
    private final MapConverter extrasConverter = new MapConverter();

    public InvitationOrmDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public InvitationOrmDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive fields are NOT NULL because the entity cannot hold null there; the
        // String, Long and map fields get nullable columns. Column order matches the Properties
        // ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"INVITATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msgId
                "\"INVITATION_ID\" TEXT," + // 2: invitationId
                "\"INVITATION_NAME\" TEXT," + // 3: invitationName
                "\"FROM_TYPE\" INTEGER NOT NULL ," + // 4: fromType
                "\"SOURCE_TYPE\" INTEGER NOT NULL ," + // 5: sourceType
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: createTime
                "\"MESSAGE\" TEXT," + // 8: message
                "\"DES\" INTEGER NOT NULL ," + // 9: des
                "\"EXTRAS\" TEXT);"); // 10: extras
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVITATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InvitationOrm entity) {
        // Statements are reused across entities, and a bound value stays until it is cleared.
        // Without this, a null field would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // A null id leaves index 1 unbound, that is NULL, so SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
 
        String invitationId = entity.getInvitationId();
        if (invitationId != null) {
            stmt.bindString(3, invitationId);
        }
 
        String invitationName = entity.getInvitationName();
        if (invitationName != null) {
            stmt.bindString(4, invitationName);
        }
        stmt.bindLong(5, entity.getFromType());
        stmt.bindLong(6, entity.getSourceType());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getCreateTime());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(9, message);
        }
        stmt.bindLong(10, entity.getDes());
 
        // A null map leaves the column NULL; a non-null map is stored as the converter's string.
        Map<String, Object> extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(11, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    /**
     * Same bindings as the DatabaseStatement form above, for the Android SQLiteStatement path; a
     * change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InvitationOrm entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
 
        String invitationId = entity.getInvitationId();
        if (invitationId != null) {
            stmt.bindString(3, invitationId);
        }
 
        String invitationName = entity.getInvitationName();
        if (invitationName != null) {
            stmt.bindString(4, invitationName);
        }
        stmt.bindLong(5, entity.getFromType());
        stmt.bindLong(6, entity.getSourceType());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getCreateTime());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(9, message);
        }
        stmt.bindLong(10, entity.getDes());
 
        Map<String, Object> extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(11, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0; a NULL id comes back as null, not the value getLong would
        // give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InvitationOrm readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row, starting at column offset; with offset 3, status is
        // read from column 9. Nullable columns are checked with isNull so they yield null, while
        // NOT NULL columns are read directly.
        InvitationOrm entity = new InvitationOrm(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // invitationId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // invitationName
            cursor.getInt(offset + 4), // fromType
            cursor.getInt(offset + 5), // sourceType
            cursor.getInt(offset + 6), // status
            cursor.getLong(offset + 7), // createTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // message
            cursor.getInt(offset + 9), // des
            cursor.isNull(offset + 10) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 10)) // extras
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InvitationOrm entity, int offset) {
        // Refills an existing instance in place, using the same column layout as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInvitationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInvitationName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFromType(cursor.getInt(offset + 4));
        entity.setSourceType(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setMessage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDes(cursor.getInt(offset + 9));
        // A NULL column gives a null map without calling the converter.
        entity.setExtras(cursor.isNull(offset + 10) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 10)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(InvitationOrm entity, long rowId) {
        // The row id SQLite used becomes the entity's id and the returned key; for example, rowId
        // 42 sets id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InvitationOrm entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(InvitationOrm entity) {
        // Unlike getKey, this reads from the entity directly, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type may be updated.
        return true;
    }

}
