/*
 * Maps OrganUserOrm objects, each linking a user to an organ under an owner, to rows of the
 * ORGAN_USER table for greenDAO's AbstractDao, keyed by the Long _id column. Its schema, binding
 * and reading methods share one fixed column order set by the Properties ordinals, so all of them
 * must change together. The extras map is stored as text through the DAO's own MapConverter.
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
 * DAO for table "ORGAN_USER".
*/
public class OrganUserOrmDao extends AbstractDao<OrganUserOrm, Long> {

    /**
     * Matches the literal in createTable and dropTable; those SQL strings do not use this
     * constant.
     */
    public static final String TABLENAME = "ORGAN_USER";

    /**
     * Properties of entity OrganUserOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the zero-based column index. bindValues binds at ordinal plus one and
         * readEntity reads offset plus ordinal, so Extras, ordinal 6, is bound at 7 and read at
         * offset + 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrganId = new Property(1, String.class, "organId", false, "ORGAN_ID");
        public final static Property OwnerId = new Property(2, String.class, "ownerId", false, "OWNER_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property Position = new Property(4, String.class, "position", false, "POSITION");
        public final static Property Order = new Property(5, int.class, "order", false, "ORDER");
        public final static Property Extras = new Property(6, String.class, "extras", false, "EXTRAS");
    }

    /**
     * Turns extras into text on write and parses it back on read.
     */
    private final MapConverter extrasConverter = new MapConverter();

    public OrganUserOrmDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public OrganUserOrmDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // When ifNotExists is true, the same prefix applies to both the table and the index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. The unique index on
        // (USER_ID, ORGAN_ID, OWNER_ID) allows one row per user per organ per owner, and all three
        // columns are NOT NULL, so no row escapes the index through a NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ORGAN_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORGAN_ID\" TEXT NOT NULL ," + // 1: organId
                "\"OWNER_ID\" TEXT NOT NULL ," + // 2: ownerId
                "\"USER_ID\" TEXT NOT NULL ," + // 3: userId
                "\"POSITION\" TEXT," + // 4: position
                "\"ORDER\" INTEGER NOT NULL ," + // 5: order
                "\"EXTRAS\" TEXT);"); // 6: extras
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ORGAN_USER_USER_ID_ORGAN_ID_OWNER_ID" +
                " ON \"ORGAN_USER\"" +
                " (\"USER_ID\" ASC,\"ORGAN_ID\" ASC,\"OWNER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // When ifExists is false, dropping a missing table makes execSQL raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGAN_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrganUserOrm entity) {
        // The reused statement must be cleared, or a null position or extras would keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // organId, ownerId and userId are bound without null checks, so all three must be set
        // before an insert or update, matching their NOT NULL columns.
        stmt.bindString(2, entity.getOrganId());
        stmt.bindString(3, entity.getOwnerId());
        stmt.bindString(4, entity.getUserId());
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(5, position);
        }
        // order is a primitive int, so it is always bound.
        stmt.bindLong(6, entity.getOrder());
 
        // A null map stays unbound and is stored as NULL; an empty map is still converted to text.
        Map<String,Object> extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(7, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    /**
     * Same bindings as the DatabaseStatement variant, for the platform SQLiteStatement; keep the
     * two identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrganUserOrm entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getOrganId());
        stmt.bindString(3, entity.getOwnerId());
        stmt.bindString(4, entity.getUserId());
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(5, position);
        }
        stmt.bindLong(6, entity.getOrder());
 
        Map<String,Object> extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(7, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor; the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrganUserOrm readEntity(Cursor cursor, int offset) {
        // The three NOT NULL text columns and ORDER are read without isNull checks; position and
        // extras become null when their column is NULL.
        OrganUserOrm entity = new OrganUserOrm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // organId
            cursor.getString(offset + 2), // ownerId
            cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // position
            cursor.getInt(offset + 5), // order
            cursor.isNull(offset + 6) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 6)) // extras
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrganUserOrm entity, int offset) {
        // Refreshes an existing instance in place with the same mapping as the constructor-based
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrganId(cursor.getString(offset + 1));
        entity.setOwnerId(cursor.getString(offset + 2));
        entity.setUserId(cursor.getString(offset + 3));
        entity.setPosition(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrder(cursor.getInt(offset + 5));
        entity.setExtras(cursor.isNull(offset + 6) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OrganUserOrm entity, long rowId) {
        // Stores the new row id on the entity so later updates and deletes reach the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrganUserOrm entity) {
        // Returns null for a null entity, whereas hasKey calls getId on its argument directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OrganUserOrm entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows the base class to update rows and refresh instances in place.
        return true;
    }
    
}
