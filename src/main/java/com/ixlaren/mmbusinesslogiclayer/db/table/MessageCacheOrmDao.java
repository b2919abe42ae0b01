/*
 * Maps MessageCacheOrm objects to the MESSAGE_CACHE table, keyed by the text msgId instead of a
 * numeric row id. One MapConverter turns the extras map into a string when binding and back into a
 * map when reading, so the stored format is whatever that converter produces. updateKeyAfterInsert
 * ignores the SQLite row id and returns msgId, since the key is already in the entity.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixlaren.mmbusinesslogiclayer.db.dao.converter.MapConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "MESSAGE_CACHE".
 */
public class MessageCacheOrmDao extends AbstractDao<MessageCacheOrm, String> {

    public static final String TABLENAME = "MESSAGE_CACHE";

    /**
     * Properties of entity MessageCacheOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, kept in MSG_ID itself; this table has no _id column.
         */
        public final static Property MsgId = new Property(0, String.class, "msgId", true, "MSG_ID");
        public final static Property CacheDesc = new Property(1, String.class, "cacheDesc", false, "CACHE_DESC");
        public final static Property Extras = new Property(2, String.class, "extras", false, "EXTRAS");
    }

    /**
     * A single converter instance per DAO is shared by both bindValues overloads and both
     * readEntity forms.
     */
    private final MapConverter extrasConverter = new MapConverter();

    public MessageCacheOrmDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MessageCacheOrmDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has no index beyond the primary key, so MSG_ID must be unique and non-null,
        // and inserting an existing id fails unless greenDAO's replace form is used.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_CACHE\" (" + //
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: msgId
                "\"CACHE_DESC\" TEXT," + // 1: cacheDesc
                "\"EXTRAS\" TEXT);"); // 2: extras
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageCacheOrm entity) {
        // Clearing first stops a null cacheDesc or extras from keeping the previous entity's
        // binding when the statement is reused.
        stmt.clearBindings();
        // msgId is bound without a null check, and Android's SQLiteStatement.bindString rejects
        // null with an IllegalArgumentException, so an entity needs its id before it is saved.
        stmt.bindString(1, entity.getMsgId());
 
        String cacheDesc = entity.getCacheDesc();
        if (cacheDesc != null) {
            stmt.bindString(2, cacheDesc);
        }
 
        java.util.Map<String,Object> extras = entity.getExtras();
        // A null map leaves the column NULL; the converter only ever receives non-null maps.
        if (extras != null) {
            stmt.bindString(3, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageCacheOrm entity) {
        stmt.clearBindings();
        // These bindings mirror the DatabaseStatement overload for the raw SQLiteStatement, and
        // both must match.
        stmt.bindString(1, entity.getMsgId());
 
        String cacheDesc = entity.getCacheDesc();
        if (cacheDesc != null) {
            stmt.bindString(2, cacheDesc);
        }
 
        java.util.Map<String,Object> extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(3, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is text, read at offset+0 with no null check because the column is NOT NULL.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageCacheOrm readEntity(Cursor cursor, int offset) {
        // NULL extras come back as a null map, and only a non-null string is passed to the
        // converter.
        MessageCacheOrm entity = new MessageCacheOrm( //
            cursor.getString(offset + 0), // msgId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cacheDesc
            cursor.isNull(offset + 2) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 2)) // extras
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageCacheOrm entity, int offset) {
        entity.setMsgId(cursor.getString(offset + 0));
        entity.setCacheDesc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExtras(cursor.isNull(offset + 2) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 2)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MessageCacheOrm entity, long rowId) {
        // rowId is ignored: the key is the msgId already set on the entity, so nothing needs
        // writing back.
        return entity.getMsgId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MessageCacheOrm entity) {
        // Returns null only for a null entity; otherwise it returns the entity's msgId.
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MessageCacheOrm entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
