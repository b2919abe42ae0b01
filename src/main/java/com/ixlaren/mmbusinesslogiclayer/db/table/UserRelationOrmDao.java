/*
 * greenDAO data-access class for the USER_RELATION table, storing UserRelationOrm in six columns.
 * The extras map is kept as TEXT through a MapConverter. The bindValues methods write fields by
 * 1-based parameter index, and the readEntity methods read them back by column offset in the same
 * order. After an insert, updateKeyAfterInsert copies the SQLite row id into the entity's id.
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
 * DAO for table "USER_RELATION".
*/
public class UserRelationOrmDao extends AbstractDao<UserRelationOrm, Long> {

    public static final String TABLENAME = "USER_RELATION";

    /**
     * Properties of entity UserRelationOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 match the column order in createTable and the cursor offsets in
         * readEntity; statement parameters are ordinal + 1. Reordering any of these breaks the
         * others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Relation = new Property(2, String.class, "relation", false, "RELATION");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Authority = new Property(4, int.class, "authority", false, "AUTHORITY");
        public final static Property Extras = new Property(5, String.class, "extras", false, "EXTRAS");
    }

    /**
     * One converter per DAO instance, used to serialize on write and parse on read.
     */
    private final MapConverter extrasConverter = new MapConverter();

    public UserRelationOrmDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public UserRelationOrmDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // again on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATE_TIME and AUTHORITY are NOT NULL, matching the primitive entity fields that are
        // always bound and read without null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_RELATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"RELATION\" TEXT," + // 2: relation
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"AUTHORITY\" INTEGER NOT NULL ," + // 4: authority
                "\"EXTRAS\" TEXT);"); // 5: extras
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_RELATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserRelationOrm entity) {
        // Clearing first stops a previous entity's values from staying bound on a reused
        // statement. An unbound parameter is written as NULL, which is how null fields are stored.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value on
            // insert.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(3, relation);
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getAuthority());
 
        Map<String, Object> extras = entity.getExtras();
        if (extras != null) {
            // A null extras map stays unbound and is stored as NULL; readEntity turns NULL back
            // into null.
            stmt.bindString(6, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserRelationOrm entity) {
        // Same binding as the DatabaseStatement version for the Android statement type; the two
        // must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(3, relation);
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getAuthority());
 
        Map<String, Object> extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(6, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, and NULL maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserRelationOrm readEntity(Cursor cursor, int offset) {
        // The offset lets the row start mid-cursor. createTime and authority are read without null
        // checks because their columns are NOT NULL.
        UserRelationOrm entity = new UserRelationOrm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // relation
            cursor.getLong(offset + 3), // createTime
            cursor.getInt(offset + 4), // authority
            cursor.isNull(offset + 5) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 5)) // extras
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserRelationOrm entity, int offset) {
        // Refills an existing entity in place, using the same column order as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRelation(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setAuthority(cursor.getInt(offset + 4));
        entity.setExtras(cursor.isNull(offset + 5) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserRelationOrm entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the insert's rowId equals the new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserRelationOrm entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserRelationOrm entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
