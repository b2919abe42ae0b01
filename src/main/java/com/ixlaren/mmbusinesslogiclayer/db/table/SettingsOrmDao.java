/*
 * Maps SettingsOrm objects to rows of the SETTINGS table for greenDAO and back, keyed by the
 * string key column. createTable and dropTable issue the schema SQL, and the two bindValues
 * overloads fill write statements. readKey and both readEntity methods rebuild values from a
 * cursor. All of them share one column order, KEY, VALUE, CREATE_TIME and EXTRAS at ordinals 0 to
 * 3, with bind indexes one higher than cursor offsets. Extras pass through a MapConverter and are
 * stored as one TEXT column.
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
 * DAO for table "SETTINGS".
 */
public class SettingsOrmDao extends AbstractDao<SettingsOrm, String> {

    public static final String TABLENAME = "SETTINGS";

    /**
     * Properties of entity SettingsOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset used in readEntity and one less than the bind index;
         * Key is the only primary key property.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Extras = new Property(3, String.class, "extras", false, "EXTRAS");
    };

    /**
     * Used for both writing and reading, so extras round-trip through one conversion between a map
     * and its stored String.
     */
    private final MapConverter extrasConverter = new MapConverter();

    public SettingsOrmDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public SettingsOrmDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true. CREATE_TIME is NOT NULL, so
        // readEntity reads it without an isNull check.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SETTINGS\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT," + // 1: value
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime
                "\"EXTRAS\" TEXT);"); // 3: extras
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SETTINGS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SettingsOrm entity) {
        // Clearing resets all parameters to NULL, so a value or extras skipped below is stored as
        // NULL instead of the previous entity's binding.
        stmt.clearBindings();
 
        // key is bound without a null check and fills the NOT NULL primary key, so it must be set
        // before a write.
        stmt.bindString(1, entity.getKey());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        stmt.bindLong(3, entity.getCreateTime());
 
        Map<String,Object> extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(4, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SettingsOrm entity) {
        // Mirror of the DatabaseStatement overload; both must keep the same indexes.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getKey());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        stmt.bindLong(3, entity.getCreateTime());
 
        Map<String,Object> extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(4, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SettingsOrm readEntity(Cursor cursor, int offset) {
        // Nullable columns come back as null through isNull checks, and EXTRAS is converted to a
        // map only when the column holds a value.
        SettingsOrm entity = new SettingsOrm( //
            cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.getLong(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 3)) // extras
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SettingsOrm entity, int offset) {
        // Overwrites every field of the given instance, resetting value and extras to null when
        // their columns are NULL.
        entity.setKey(cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setExtras(cursor.isNull(offset + 3) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SettingsOrm entity, long rowId) {
        // The row is identified by the string key, so the SQLite rowId is ignored.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SettingsOrm entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SettingsOrm entity) {
        // Every call throws UnsupportedOperationException; getKey is the way to read the key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
