/*
 * Maps GroupOrm rows to the GROUP SQLite table under greenDAO, keyed by the string group id. The
 * two bindValues overloads write the fifteen fields into a statement in column order, and the
 * readEntity overloads read them back. The extras map is the one field not stored as it is: it
 * passes through the shared MapConverter to a single TEXT column on write and back to a map on
 * read. Column order in Properties, the CREATE TABLE text, the bind indexes and the cursor offsets
 * must stay in step. The group id is treated as never null: it is bound and read without null
 * checks, and hasKey is not supported.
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
 * 群组
 */
public class GroupOrmDao extends AbstractDao<GroupOrm, String> {

    /**
     * GROUP is an SQL reserved word, so every statement in this class wraps the table name in
     * double quotes; hand-written SQL against this table needs the same quoting.
     */
    public static final String TABLENAME = "GROUP";

    /**
     * Properties of entity GroupOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; each ordinal is the zero-based cursor column read in
         * readEntity and one less than its bind index in bindValues.
         */
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Intro = new Property(2, String.class, "intro", false, "INTRO");
        /**
         * fullPY and shortPY are filled from the group name by GroupOrmTransformer.transform, and
         * untransformed does not copy them back to the Group.
         */
        public final static Property FullPY = new Property(3, String.class, "fullPY", false, "FULL_PY");
        public final static Property ShortPY = new Property(4, String.class, "shortPY", false, "SHORT_PY");
        public final static Property OwnerId = new Property(5, String.class, "ownerId", false, "OWNER_ID");
        public final static Property CreateTime = new Property(6, long.class, "createTime", false, "CREATE_TIME");
        /**
         * Stored as INTEGER 1 or 0, since SQLite has no boolean column type.
         */
        public final static Property System = new Property(7, boolean.class, "system", false, "SYSTEM");
        public final static Property Count = new Property(8, int.class, "count", false, "COUNT");
        public final static Property Md5 = new Property(9, String.class, "md5", false, "MD5");
        public final static Property MemberMd5 = new Property(10, String.class, "memberMd5", false, "MEMBER_MD5");
        public final static Property HeadMd5 = new Property(11, String.class, "headMd5", false, "HEAD_MD5");
        /**
         * members and heads are single TEXT columns holding serialized lists written by the
         * transformer.
         */
        public final static Property Members = new Property(12, String.class, "members", false, "MEMBERS");
        public final static Property Heads = new Property(13, String.class, "heads", false, "HEADS");
        /**
         * Declared as String because the column is TEXT; the entity holds a Map, which
         * extrasConverter turns into this text and back.
         */
        public final static Property Extras = new Property(14, String.class, "extras", false, "EXTRAS");
    }

    /**
     * One converter shared by both bindValues overloads and both readEntity overloads, so writes
     * and reads use the same text form.
     */
    private final MapConverter extrasConverter = new MapConverter();

    public GroupOrmDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public GroupOrmDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement adds IF NOT EXISTS, so calling it when the table
        // exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GROUP_ID, CREATE_TIME, SYSTEM and COUNT are NOT NULL; the last three come from
        // primitives and are always bound, and the key is bound without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP\" (" + //
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: groupId
                "\"NAME\" TEXT," + // 1: name
                "\"INTRO\" TEXT," + // 2: intro
                "\"FULL_PY\" TEXT," + // 3: fullPY
                "\"SHORT_PY\" TEXT," + // 4: shortPY
                "\"OWNER_ID\" TEXT," + // 5: ownerId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 6: createTime
                "\"SYSTEM\" INTEGER NOT NULL ," + // 7: system
                "\"COUNT\" INTEGER NOT NULL ," + // 8: count
                "\"MD5\" TEXT," + // 9: md5
                "\"MEMBER_MD5\" TEXT," + // 10: memberMd5
                "\"HEAD_MD5\" TEXT," + // 11: headMd5
                "\"MEMBERS\" TEXT," + // 12: members
                "\"HEADS\" TEXT," + // 13: heads
                "\"EXTRAS\" TEXT);"); // 14: extras
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // The quoted name is needed here too because GROUP is a reserved word.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupOrm entity) {
        // Statements can be reused, so clearing first makes every field skipped for being null
        // bind as NULL instead of a previous group's value.
        stmt.clearBindings();
        // No null check: a null group id is not left as NULL, and the platform SQLiteStatement
        // rejects a null string with an IllegalArgumentException.
        stmt.bindString(1, entity.getGroupId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(3, intro);
        }

        String fullPY = entity.getFullPY();
        if (fullPY != null) {
            stmt.bindString(4, fullPY);
        }

        String shortPY = entity.getShortPY();
        if (shortPY != null) {
            stmt.bindString(5, shortPY);
        }

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(6, ownerId);
        }
        stmt.bindLong(7, entity.getCreateTime());
        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(8, entity.getSystem() ? 1L : 0L);
        // count is an int widened to long for binding.
        stmt.bindLong(9, entity.getCount());

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(10, md5);
        }

        String memberMd5 = entity.getMemberMd5();
        if (memberMd5 != null) {
            stmt.bindString(11, memberMd5);
        }

        String headMd5 = entity.getHeadMd5();
        if (headMd5 != null) {
            stmt.bindString(12, headMd5);
        }

        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(13, members);
        }

        String heads = entity.getHeads();
        if (heads != null) {
            stmt.bindString(14, heads);
        }

        Map<String, Object> extras = entity.getExtras();
        // A null map leaves index 15 unbound, so after clearBindings it is stored as NULL and the
        // converter is never given null.
        if (extras != null) {
            stmt.bindString(15, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupOrm entity) {
        // Same binding as the DatabaseStatement overload but for the platform SQLiteStatement; the
        // two must be changed together.
        stmt.clearBindings();
        stmt.bindString(1, entity.getGroupId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(3, intro);
        }

        String fullPY = entity.getFullPY();
        if (fullPY != null) {
            stmt.bindString(4, fullPY);
        }

        String shortPY = entity.getShortPY();
        if (shortPY != null) {
            stmt.bindString(5, shortPY);
        }

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(6, ownerId);
        }
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getSystem() ? 1L : 0L);
        stmt.bindLong(9, entity.getCount());

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(10, md5);
        }

        String memberMd5 = entity.getMemberMd5();
        if (memberMd5 != null) {
            stmt.bindString(11, memberMd5);
        }

        String headMd5 = entity.getHeadMd5();
        if (headMd5 != null) {
            stmt.bindString(12, headMd5);
        }

        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(13, members);
        }

        String heads = entity.getHeads();
        if (heads != null) {
            stmt.bindString(14, heads);
        }

        Map<String, Object> extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(15, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Read without an isNull check, relying on GROUP_ID being NOT NULL.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public GroupOrm readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward so the row may sit inside a wider result; with
        // offset 2, for example, system is read from column 9 and extras from column 16.
        GroupOrm entity = new GroupOrm( //
                cursor.getString(offset + 0), // groupId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // intro
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fullPY
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // shortPY
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ownerId
                cursor.getLong(offset + 6), // createTime
                cursor.getShort(offset + 7) != 0, // system
                cursor.getInt(offset + 8), // count
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // md5
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // memberMd5
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // headMd5
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // members
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // heads
                cursor.isNull(offset + 14) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 14)) // extras
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, GroupOrm entity, int offset) {
        // Overwrites every field of the given entity from the row, using the same offsets as the
        // constructing form above.
        entity.setGroupId(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIntro(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFullPY(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShortPY(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOwnerId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setSystem(cursor.getShort(offset + 7) != 0);
        entity.setCount(cursor.getInt(offset + 8));
        entity.setMd5(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMemberMd5(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHeadMd5(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMembers(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHeads(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // A NULL extras column gives a null map without calling the converter; otherwise the
        // stored text is converted back into a map.
        entity.setExtras(cursor.isNull(offset + 14) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 14)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(GroupOrm entity, long rowId) {
        // The key is the caller-supplied group id, not the SQLite row id, so rowId is ignored.
        return entity.getGroupId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(GroupOrm entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GroupOrm entity) {
        // Asking whether a group has a key always throws; the key column cannot be null, so the
        // group id has to be set before storing rather than tested for.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the framework that GroupOrm objects have setters and may be changed
        // after creation.
        return true;
    }

}
