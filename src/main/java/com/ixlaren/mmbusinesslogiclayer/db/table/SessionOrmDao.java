/*
 * Maps SessionOrm objects to rows of the SESSION table for greenDAO and back, keyed by the string
 * chatId. createTable and dropTable issue the schema SQL. The two bindValues overloads fill write
 * statements from an entity, and readKey and both readEntity methods rebuild values from a cursor.
 * Every method relies on one column order, ordinals 0 to 11, shared by Properties, the CREATE
 * TABLE text, the 1-based bind indexes and the 0-based cursor offsets, so adding or moving a
 * column means changing all four together. The extras map is stored as one TEXT column through a
 * MapConverter held by the DAO.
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
 * DAO for table "SESSION".
 */
public class SessionOrmDao extends AbstractDao<SessionOrm, String> {

    public static final String TABLENAME = "SESSION";

    /**
     * Properties of entity SessionOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal here is the cursor offset used by readEntity, and one less than the bind
         * index used in bindValues; ChatId is the only property flagged as primary key. Example:
         * Extras has ordinal 11, is read at offset + 11 and is bound at index 12.
         */
        public final static Property ChatId = new Property(0, String.class, "chatId", true, "CHAT_ID");
        public final static Property MsgSerId = new Property(1, String.class, "msgSerId", false, "MSG_SER_ID");
        public final static Property ChatName = new Property(2, String.class, "chatName", false, "CHAT_NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property SessionTime = new Property(4, long.class, "sessionTime", false, "SESSION_TIME");
        public final static Property Unread = new Property(5, int.class, "unread", false, "UNREAD");
        public final static Property Draft = new Property(6, String.class, "draft", false, "DRAFT");
        public final static Property DraftTime = new Property(7, long.class, "draftTime", false, "DRAFT_TIME");
        public final static Property PromptPosition = new Property(8, int.class, "promptPosition", false, "PROMPT_POSITION");
        public final static Property PromptUserId = new Property(9, String.class, "promptUserId", false, "PROMPT_USER_ID");
        public final static Property PromptUserName = new Property(10, String.class, "promptUserName", false, "PROMPT_USER_NAME");
        public final static Property Extras = new Property(11, String.class, "extras", false, "EXTRAS");
    };

    /**
     * Shared by bindValues and readEntity, so extras are written and read back through the same
     * conversion between a map and its stored String form.
     */
    private final MapConverter extrasConverter = new MapConverter();

    public SessionOrmDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public SessionOrmDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does not
        // fail on a database that already has the table. The four numeric columns are NOT NULL,
        // which is why readEntity reads them without isNull checks, while every TEXT column except
        // CHAT_ID may hold NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION\" (" + //
                "\"CHAT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: chatId
                "\"MSG_SER_ID\" TEXT," + // 1: msgSerId
                "\"CHAT_NAME\" TEXT," + // 2: chatName
                "\"TYPE\" TEXT," + // 3: type
                "\"SESSION_TIME\" INTEGER NOT NULL ," + // 4: sessionTime
                "\"UNREAD\" INTEGER NOT NULL ," + // 5: unread
                "\"DRAFT\" TEXT," + // 6: draft
                "\"DRAFT_TIME\" INTEGER NOT NULL ," + // 7: draftTime
                "\"PROMPT_POSITION\" INTEGER NOT NULL ," + // 8: promptPosition
                "\"PROMPT_USER_ID\" TEXT," + // 9: promptUserId
                "\"PROMPT_USER_NAME\" TEXT," + // 10: promptUserName
                "\"EXTRAS\" TEXT);"); // 11: extras
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, SQLite rejects dropping a table that does not exist, so execSQL
        // fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionOrm entity) {
        // Clearing first resets every parameter to NULL, so a nullable field skipped below is
        // stored as NULL instead of keeping the value bound for the previous entity when the
        // statement is reused.
        stmt.clearBindings();
 
        // chatId is bound without a null check and fills the NOT NULL primary key, so an entity
        // needs a non-null chatId before it can be written.
        stmt.bindString(1, entity.getChatId());
 
        String msgSerId = entity.getMsgSerId();
        if (msgSerId != null) {
            stmt.bindString(2, msgSerId);
        }
 
        String chatName = entity.getChatName();
        if (chatName != null) {
            stmt.bindString(3, chatName);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        // Primitive getters cannot return null, so these are bound unconditionally to match the
        // NOT NULL columns.
        stmt.bindLong(5, entity.getSessionTime());
        stmt.bindLong(6, entity.getUnread());
 
        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(7, draft);
        }
        stmt.bindLong(8, entity.getDraftTime());
        stmt.bindLong(9, entity.getPromptPosition());
 
        String promptUserId = entity.getPromptUserId();
        if (promptUserId != null) {
            stmt.bindString(10, promptUserId);
        }
 
        String promptUserName = entity.getPromptUserName();
        if (promptUserName != null) {
            stmt.bindString(11, promptUserName);
        }
 
        Map<String,Object> extras = entity.getExtras();
        if (extras != null) {
            // A null map leaves parameter 12 NULL, and readEntity turns that back into a null map,
            // not an empty one.
            stmt.bindString(12, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionOrm entity) {
        // Same binding as the DatabaseStatement overload, for a plain SQLiteStatement. A change to
        // one must be copied to the other, or the two write paths will store different rows.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getChatId());
 
        String msgSerId = entity.getMsgSerId();
        if (msgSerId != null) {
            stmt.bindString(2, msgSerId);
        }
 
        String chatName = entity.getChatName();
        if (chatName != null) {
            stmt.bindString(3, chatName);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        stmt.bindLong(5, entity.getSessionTime());
        stmt.bindLong(6, entity.getUnread());
 
        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(7, draft);
        }
        stmt.bindLong(8, entity.getDraftTime());
        stmt.bindLong(9, entity.getPromptPosition());
 
        String promptUserId = entity.getPromptUserId();
        if (promptUserId != null) {
            stmt.bindString(10, promptUserId);
        }
 
        String promptUserName = entity.getPromptUserName();
        if (promptUserName != null) {
            stmt.bindString(11, promptUserName);
        }
 
        Map<String,Object> extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(12, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, and offset is where that block
        // starts in the cursor row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SessionOrm readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the twelve-argument constructor, whose argument order must
        // match the column ordinals. Nullable TEXT columns are checked with isNull so they come
        // back as null, and EXTRAS is converted back to a map only when the column holds a value.
        SessionOrm entity = new SessionOrm( //
            cursor.getString(offset + 0), // chatId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgSerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chatName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.getLong(offset + 4), // sessionTime
            cursor.getInt(offset + 5), // unread
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // draft
            cursor.getLong(offset + 7), // draftTime
            cursor.getInt(offset + 8), // promptPosition
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // promptUserId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // promptUserName
            cursor.isNull(offset + 11) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 11)) // extras
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SessionOrm entity, int offset) {
        // Overwrites every field of an existing instance from the row, so a field whose column is
        // NULL is reset to null rather than kept.
        entity.setChatId(cursor.getString(offset + 0));
        entity.setMsgSerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChatName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSessionTime(cursor.getLong(offset + 4));
        entity.setUnread(cursor.getInt(offset + 5));
        entity.setDraft(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDraftTime(cursor.getLong(offset + 7));
        entity.setPromptPosition(cursor.getInt(offset + 8));
        entity.setPromptUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPromptUserName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExtras(cursor.isNull(offset + 11) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 11)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SessionOrm entity, long rowId) {
        // The key is the caller-supplied chatId, not the SQLite rowId, so rowId is ignored and the
        // entity's own chatId is returned.
        return entity.getChatId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SessionOrm entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getChatId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SessionOrm entity) {
        // Every call throws UnsupportedOperationException; getKey is the way to read the key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
