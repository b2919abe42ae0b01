/*
 * Maps FavoriteOrm objects to rows of the FAVORITE table through greenDAO, with the text column
 * FAVORITE_ID as primary key and DESCRIPTION as a nullable text column. Static methods create or
 * drop the table. The overrides bind an entity's fields to statement slots 1 and 2 for writes, and
 * read them back from cursor columns offset and offset + 1, in Properties ordinal order. The key
 * is the entity's own favoriteId.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "FAVORITE".
*/
public class FavoriteOrmDao extends AbstractDao<FavoriteOrm, String> {

    public static final String TABLENAME = "FAVORITE";

    /**
     * Properties of entity FavoriteOrm.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark favoriteId as the primary key; each ordinal must match
         * the cursor column in readEntity and the bind slot (ordinal + 1).
         */
        public final static Property FavoriteId = new Property(0, String.class, "favoriteId", true, "FAVORITE_ID");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
    }


    public FavoriteOrmDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public FavoriteOrmDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "FAVORITE" (...), so
        // running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE\" (" +
                "\"FAVORITE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: favoriteId
                "\"DESCRIPTION\" TEXT);"); // 1: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteOrm entity) {
        // A null field is left unbound; clearing first makes that slot go in as NULL instead of
        // keeping a value bound earlier on this reused statement.
        stmt.clearBindings();
 
        String favoriteId = entity.getFavoriteId();
        if (favoriteId != null) {
            stmt.bindString(1, favoriteId);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteOrm entity) {
        stmt.clearBindings();
 
        String favoriteId = entity.getFavoriteId();
        if (favoriteId != null) {
            stmt.bindString(1, favoriteId);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so the key is read
        // from column offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FavoriteOrm readEntity(Cursor cursor, int offset) {
        FavoriteOrm entity = new FavoriteOrm(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // favoriteId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // description
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FavoriteOrm entity, int offset) {
        entity.setFavoriteId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FavoriteOrm entity, long rowId) {
        // Ignores rowId and returns the entity's own key, because the primary key here is text set
        // by the caller rather than the SQLite row id.
        return entity.getFavoriteId();
    }
    
    @Override
    public String getKey(FavoriteOrm entity) {
        if(entity != null) {
            return entity.getFavoriteId();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(FavoriteOrm entity) {
        return entity.getFavoriteId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
