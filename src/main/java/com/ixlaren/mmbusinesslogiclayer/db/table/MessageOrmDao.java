/*
 * greenDAO data access object that maps MessageOrm to the MESSAGE table, keyed by the text
 * msgSerId. The ordinals in Properties drive every part of it: createTable declares columns in
 * that order, bindValues writes to parameter ordinal+1 because statement parameters are 1-based,
 * and readEntity reads cursor offset+ordinal. The two map fields, message and extras, each pass
 * through their own MapConverter to and from TEXT, and booleans are stored as 0 or 1. A new column
 * has to be added consistently to Properties, createTable, both bindValues overloads and both
 * readEntity methods.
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
 * 消息Orm对应的Dao
 */
public class MessageOrmDao extends AbstractDao<MessageOrm, String> {

    /**
     * Table name. It must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity MessageOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key. Its ordinal 0 is also the column readKey
         * reads.
         */
        public final static Property MsgSerId = new Property(0, String.class, "msgSerId", true, "MSG_SER_ID");
        public final static Property ChatId = new Property(1, String.class, "chatId", false, "CHAT_ID");
        public final static Property SourceId = new Property(2, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Read = new Property(4, boolean.class, "read", false, "READ");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property MsgType = new Property(6, int.class, "msgType", false, "MSG_TYPE");

        /**
         * Declared as String.class because the map is stored as converted TEXT rather than as its
         * Java type.
         */
        public final static Property Message = new Property(7, String.class, "message", false, "MESSAGE");

        public final static Property TransportStatus = new Property(8, String.class, "transportStatus", false, "TRANSPORT_STATUS");
        public final static Property NotContinuity = new Property(9, boolean.class, "notContinuity", false, "NOT_CONTINUITY");
        public final static Property AttachmentStatus = new Property(10, String.class, "attachmentStatus", false, "ATTACHMENT_STATUS");
        /**
         * Stored as TEXT in the same way as Message, via extrasConverter.
         */
        public final static Property Extras = new Property(11, String.class, "extras", false, "EXTRAS");
    }


    /**
     * One converter per map column, used the same way in bindValues and in both readEntity
     * methods.
     */
    private final MapConverter messageConverter = new MapConverter();
    private final MapConverter extrasConverter = new MapConverter();

    public MessageOrmDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public MessageOrmDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists the prefix is applied to the table and to both indexes, so running this
        // against an existing schema leaves it as it is instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"MSG_SER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: msgSerId
                "\"CHAT_ID\" TEXT," + // 1: chatId
                "\"SOURCE_ID\" TEXT," + // 2: sourceId
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"READ\" INTEGER NOT NULL ," + // 4: read
                "\"TYPE\" TEXT," + // 5: type
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 6: msgType
                "\"MESSAGE\" TEXT," + // 7: message
                "\"TRANSPORT_STATUS\" TEXT," + // 8: transportStatus
                "\"NOT_CONTINUITY\" INTEGER NOT NULL ," + // 9: notContinuity
                "\"ATTACHMENT_STATUS\" TEXT," + // 10: attachmentStatus
                "\"EXTRAS\" TEXT);"); // 11: extras

        // Unique index on the key column, plus a non-unique index on CHAT_ID for lookups by chat.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MESSAGE_MSG_SER_ID ON \"MESSAGE\"" +
                " (\"MSG_SER_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MESSAGE_CHAT_ID ON \"MESSAGE\" (\"CHAT_ID\" ASC" +
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageOrm entity) {
        // Bindings are cleared first because null fields are skipped rather than bound. A cleared
        // parameter is NULL, so skipped fields are written as NULL and do not keep values from an
        // earlier use of the statement.
        stmt.clearBindings();
        // No null check here: msgSerId is the NOT NULL key and must already be set on the entity.
        stmt.bindString(1, entity.getMsgSerId());

        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(2, chatId);
        }

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(3, sourceId);
        }
        stmt.bindLong(4, entity.getTime());
        // Booleans are written as 1 or 0. readEntity turns any nonzero value back into true.
        stmt.bindLong(5, entity.getRead() ? 1L : 0L);

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
        // Writes the mixed msgType as it is. MessageOrmTransformer splits it back into type and
        // callback.
        stmt.bindLong(7, entity.getMsgType());

        Map<String, Object> message = entity.getMessage();
        if (message != null) {
            // The map is serialized to a string by its converter; a null map leaves the column
            // NULL.
            stmt.bindString(8, messageConverter.convertToDatabaseValue(message));
        }

        String transportStatus = entity.getTransportStatus();
        if (transportStatus != null) {
            stmt.bindString(9, transportStatus);
        }
        stmt.bindLong(10, entity.getNotContinuity() ? 1L : 0L);

        String attachmentStatus = entity.getAttachmentStatus();
        if (attachmentStatus != null) {
            stmt.bindString(11, attachmentStatus);
        }

        Map<String, Object> exts = entity.getExtras();
        if (exts != null) {
            stmt.bindString(12, extrasConverter.convertToDatabaseValue(exts));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the raw Android SQLiteStatement. The
     * two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageOrm entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getMsgSerId());

        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(2, chatId);
        }

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(3, sourceId);
        }
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getRead() ? 1L : 0L);

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
        stmt.bindLong(7, entity.getMsgType());

        Map<String, Object> message = entity.getMessage();
        if (message != null) {
            stmt.bindString(8, messageConverter.convertToDatabaseValue(message));
        }

        String transportStatus = entity.getTransportStatus();
        if (transportStatus != null) {
            stmt.bindString(9, transportStatus);
        }
        stmt.bindLong(10, entity.getNotContinuity() ? 1L : 0L);

        String attachmentStatus = entity.getAttachmentStatus();
        if (attachmentStatus != null) {
            stmt.bindString(11, attachmentStatus);
        }

        Map<String, Object> exts = entity.getExtras();
        if (exts != null) {
            stmt.bindString(12, extrasConverter.convertToDatabaseValue(exts));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from column 0 relative to offset, so the row can be read from a cursor
        // where this table's columns start later.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public MessageOrm readEntity(Cursor cursor, int offset) {
        // Nullable TEXT columns are checked with isNull so they become null instead of being read
        // or converted. NOT NULL columns are read directly. Arguments follow the MessageOrm
        // constructor order.
        MessageOrm entity = new MessageOrm( //
                cursor.getString(offset + 0), // msgSerId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chatId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourceId
                cursor.getLong(offset + 3), // time
                cursor.getShort(offset + 4) != 0, // read
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
                cursor.getInt(offset + 6), // msgType
                cursor.isNull(offset + 7) ? null : messageConverter.convertToEntityProperty(cursor.getString(offset + 7)), // message
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // transportStatus
                cursor.getShort(offset + 9) != 0, // notContinuity
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // attachmentStatus
                cursor.isNull(offset + 11) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 11)) // extras
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MessageOrm entity, int offset) {
        // Refills an existing entity using the same per-column null and conversion rules as the
        // readEntity above.
        entity.setMsgSerId(cursor.getString(offset + 0));
        entity.setChatId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSourceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setRead(cursor.getShort(offset + 4) != 0);
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgType(cursor.getInt(offset + 6));
        entity.setMessage(cursor.isNull(offset + 7) ? null : messageConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setTransportStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNotContinuity(cursor.getShort(offset + 9) != 0);
        entity.setAttachmentStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExtras(cursor.isNull(offset + 11) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 11)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(MessageOrm entity, long rowId) {
        // The key is the caller-chosen text id, so the SQLite rowId from the insert is not used.
        return entity.getMsgSerId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(MessageOrm entity) {
        // Returns null for a null entity instead of dereferencing it.
        return entity != null ? entity.getMsgSerId() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(MessageOrm entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * @inheritdoc
     * @suppress
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updates by key for this entity.
        return true;
    }

}
