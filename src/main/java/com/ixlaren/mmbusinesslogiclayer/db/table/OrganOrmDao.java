/*
 * Maps OrganOrm objects to rows of the ORGAN table for greenDAO's AbstractDao, keyed by the Long
 * _id column. createTable and dropTable manage the schema. bindValues writes an entity into an
 * insert or update statement, and the two readEntity methods build or refresh an entity from a
 * cursor row. Both directions depend on one fixed column order given by the Properties ordinals. A
 * column that is added or moved must therefore change in the Properties list, the CREATE
 * statement, both bindValues methods and both readEntity methods together. The extras map is
 * stored as text through a MapConverter held by the DAO.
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
 * DAO for table "ORGAN".
*/
public class OrganOrmDao extends AbstractDao<OrganOrm, Long> {

    /**
     * Matches the literal used in createTable and dropTable, but those SQL strings do not read
     * this constant, so a rename must touch both.
     */
    public static final String TABLENAME = "ORGAN";

    /**
     * Properties of entity OrganOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the zero-based column index. bindValues uses the ordinal plus one as the
         * statement parameter, and readEntity reads offset plus the ordinal. So Extras, ordinal 9,
         * is bound at 10 and read at offset + 9. Id is the primary-key property and maps to the
         * _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrganId = new Property(1, String.class, "organId", false, "ORGAN_ID");
        public final static Property ParentId = new Property(2, String.class, "parentId", false, "PARENT_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property OwnerId = new Property(4, String.class, "ownerId", false, "OWNER_ID");
        public final static Property Order = new Property(5, int.class, "order", false, "ORDER");
        public final static Property Mod = new Property(6, int.class, "mod", false, "MOD");
        public final static Property Md5 = new Property(7, String.class, "md5", false, "MD5");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        public final static Property Extras = new Property(9, String.class, "extras", false, "EXTRAS");
    }

    /**
     * One converter per DAO, used to turn extras into a text value on write and to parse that text
     * back into a map on read.
     */
    private final MapConverter extrasConverter = new MapConverter();

    public OrganOrmDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public OrganOrmDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // When ifNotExists is true, the same prefix goes before both the table and the index name,
        // so running this on an existing schema leaves both in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the id of a
        // deleted highest row. ORGAN_ID, ORDER and MOD are NOT NULL, matching the values
        // bindValues binds unconditionally. The unique index on (ORGAN_ID, OWNER_ID) allows one
        // row per organ id per owner. OWNER_ID may be NULL, and SQLite treats NULLs as distinct in
        // a unique index, so rows with a null owner never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"ORGAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORGAN_ID\" TEXT NOT NULL ," + // 1: organId
                "\"PARENT_ID\" TEXT," + // 2: parentId
                "\"NAME\" TEXT," + // 3: name
                "\"OWNER_ID\" TEXT," + // 4: ownerId
                "\"ORDER\" INTEGER NOT NULL ," + // 5: order
                "\"MOD\" INTEGER NOT NULL ," + // 6: mod
                "\"MD5\" TEXT," + // 7: md5
                "\"TYPE\" TEXT," + // 8: type
                "\"EXTRAS\" TEXT);"); // 9: extras
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ORGAN_ORGAN_ID_OWNER_ID" +
                " ON \"ORGAN\"" +
                " (\"ORGAN_ID\" ASC,\"OWNER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there makes execSQL raise an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORGAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrganOrm entity) {
        // The statement is reused, and a null nullable field is simply not bound. Without this
        // clear, such a field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // organId is bound without a null check, so callers must set it before an insert or
        // update; its column is NOT NULL.
        stmt.bindString(2, entity.getOrganId());
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(5, ownerId);
        }
        // order and mod are primitive ints, so they are always bound, widened to long.
        stmt.bindLong(6, entity.getOrder());
        stmt.bindLong(7, entity.getMod());
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        // A null map is left unbound and stored as NULL. A non-null map, even an empty one, is
        // stored as the converter's text form.
        Map<String,Object> extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(10, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    /**
     * Same bindings as the DatabaseStatement variant above, for the platform SQLiteStatement; the
     * two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrganOrm entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getOrganId());
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(5, ownerId);
        }
        stmt.bindLong(6, entity.getOrder());
        stmt.bindLong(7, entity.getMod());
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        Map<String,Object> extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(10, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0. offset is this entity's first column in the cursor, which is
        // not zero when the row starts with other tables' columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrganOrm readEntity(Cursor cursor, int offset) {
        // Builds a new entity in constructor argument order. Nullable columns are checked with
        // isNull first, while ORDER and MOD are read with getInt directly because their columns
        // are NOT NULL.
        OrganOrm entity = new OrganOrm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // organId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ownerId
            cursor.getInt(offset + 5), // order
            cursor.getInt(offset + 6), // mod
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // md5
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
            cursor.isNull(offset + 9) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 9)) // extras
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrganOrm entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrganId(cursor.getString(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOwnerId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrder(cursor.getInt(offset + 5));
        entity.setMod(cursor.getInt(offset + 6));
        entity.setMd5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtras(cursor.isNull(offset + 9) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OrganOrm entity, long rowId) {
        // Writes the SQLite row id back into the entity, so later update or delete calls on the
        // same object reach the right row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrganOrm entity) {
        // Returns null for a null entity, whereas hasKey below calls getId on its argument
        // directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OrganOrm entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows and refresh instances through
        // the in-place readEntity.
        return true;
    }
    
}
