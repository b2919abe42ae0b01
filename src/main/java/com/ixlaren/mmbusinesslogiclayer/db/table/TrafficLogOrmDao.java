/*
 * Maps TrafficLogOrm objects to rows of the SQLite TRAFFIC_LOG table through greenDAO's
 * AbstractDao with a Long key. The Properties ordinals fix each column's position. bindValues
 * writes fields to parameters at ordinal plus one, and the readEntity methods read them back at
 * offset plus ordinal. A null id on insert lets SQLite assign the key, which updateKeyAfterInsert
 * then stores in the entity. Unlike MAIL, this table gets no index besides the primary key.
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
 * DAO for table "TRAFFIC_LOG": 流量日志
 */
public class TrafficLogOrmDao extends AbstractDao<TrafficLogOrm, Long> {

    public static final String TABLENAME = "TRAFFIC_LOG";

    /**
     * Properties of entity TrafficLogOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * TxBytes has ordinal 6, so it is bound as parameter 7 and read at offset + 6.
         * createTable, both bindValues and both readEntity methods depend on these positions and
         * must be changed together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecordId = new Property(1, String.class, "recordId", false, "RECORD_ID");
        public final static Property SessionId = new Property(2, String.class, "sessionId", false, "SESSION_ID");
        public final static Property Channel = new Property(3, String.class, "channel", false, "CHANNEL");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Net = new Property(5, String.class, "net", false, "NET");
        public final static Property TxBytes = new Property(6, long.class, "txBytes", false, "TX_BYTES");
        public final static Property RxBytes = new Property(7, long.class, "rxBytes", false, "RX_BYTES");
        public final static Property TrafficTime = new Property(8, long.class, "trafficTime", false, "TRAFFIC_TIME");
    }

    public TrafficLogOrmDao(DaoConfig config) {
        super(config);
    }

    public TrafficLogOrmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on an
        // existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRAFFIC_LOG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECORD_ID\" TEXT ," + // 1: recordId
                "\"SESSION_ID\" TEXT ," + // 2: sessionId
                "\"CHANNEL\" TEXT ," + // 3: channel
                "\"TYPE\" TEXT ," + // 4: type
                "\"NET\" TEXT ," + // 5: net
                "\"TX_BYTES\" INTEGER NOT NULL ," + // 6: txBytes
                "\"RX_BYTES\" INTEGER NOT NULL ," + // 7: rxBytes
                "\"TRAFFIC_TIME\" INTEGER NOT NULL);"); // 8: trafficTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the DROP fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRAFFIC_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrafficLogOrm entity) {
        // Clearing bindings makes each text parameter skipped below for a null value bind as NULL,
        // rather than keep a value from an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite chooses the AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(2, recordId);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(3, sessionId);
        }

        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(4, channel);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String net = entity.getNet();
        if (net != null) {
            stmt.bindString(6, net);
        }
        // These are bound without a null check because the fields are primitives and their columns
        // are NOT NULL.
        stmt.bindLong(7, entity.getTxBytes());
        stmt.bindLong(8, entity.getRxBytes());
        stmt.bindLong(9, entity.getTrafficTime());
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TrafficLogOrm entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(2, recordId);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(3, sessionId);
        }

        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(4, channel);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String net = entity.getNet();
        if (net != null) {
            stmt.bindString(6, net);
        }
        stmt.bindLong(7, entity.getTxBytes());
        stmt.bindLong(8, entity.getRxBytes());
        stmt.bindLong(9, entity.getTrafficTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column at offset holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TrafficLogOrm readEntity(Cursor cursor, int offset) {
        // Text columns are null-checked, while the three long columns are read directly because
        // createTable declares them NOT NULL.
        TrafficLogOrm entity = new TrafficLogOrm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recordId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sessionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // net
            cursor.getLong(offset + 6), // txBytes
            cursor.getLong(offset + 7), // rxBytes
            cursor.getLong(offset + 8) // trafficTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TrafficLogOrm entity, int offset) {
        // Overwrites every field of the given entity, id included, from the current row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSessionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNet(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTxBytes(cursor.getLong(offset + 6));
        entity.setRxBytes(cursor.getLong(offset + 7));
        entity.setTrafficTime(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(TrafficLogOrm entity, long rowId) {
        // Stores the new rowId as the entity's id, so later updates and deletes of that object
        // address its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TrafficLogOrm entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TrafficLogOrm entity) {
        // False while the id is null, that is, before the first insert.
        return entity.getId() != null;
    }

    /**
     * Returning true permits AbstractDao update operations on these rows by _id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
