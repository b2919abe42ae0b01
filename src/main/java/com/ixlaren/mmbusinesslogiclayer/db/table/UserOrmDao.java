/*
 * Maps UserOrm objects onto the USER SQLite table for greenDAO's AbstractDao, which calls these
 * overrides on insert, load and update. The layout is spelled out several times and must stay in
 * step: Properties indices 0 to 16, the column order in createTable, bind positions 1 to 17 and
 * cursor offsets 0 to 16 in both readEntity methods. Two fields are converted on the way. sex is
 * bound as a long and read as an int, with NULL becoming 0. extras is turned into a string by the
 * shared MapConverter when written and back into a map when read. Rows are identified by the text
 * userId key rather than the SQLite row id.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixlaren.mmbusinesslogiclayer.db.dao.converter.MapConverter;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER": 人员
 */
public class UserOrmDao extends AbstractDao<UserOrm, String> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity UserOrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * UserId is the only property flagged as primary key, matching the TEXT PRIMARY KEY column
         * in createTable.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property Telephone = new Property(4, String.class, "telephone", false, "TELEPHONE");
        public final static Property Signature = new Property(5, String.class, "signature", false, "SIGNATURE");
        public final static Property FillPY = new Property(6, String.class, "fillPY", false, "FILL_PY");
        public final static Property ShortPY = new Property(7, String.class, "shortPY", false, "SHORT_PY");
        public final static Property HeadImg = new Property(8, String.class, "headImg", false, "HEAD_IMG");
        /**
         * Declared with Integer.class, although the entity field is a primitive int; readEntity
         * shows how a NULL column is handled.
         */
        public final static Property Sex = new Property(9, Integer.class, "sex", false, "SEX");
        public final static Property Md5 = new Property(10, String.class, "md5", false, "MD5");
        public final static Property Birthday = new Property(11, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Qq = new Property(12, String.class, "qq", false, "QQ");
        public final static Property WeiXin = new Property(13, String.class, "weiXin", false, "WEI_XIN");
        public final static Property IdNumber = new Property(14, String.class, "idNumber", false, "ID_NUMBER");
        public final static Property Room = new Property(15, String.class, "room", false, "ROOM");
        /**
         * Typed as String because the column holds MapConverter's text form of the map, not the
         * map itself.
         */
        public final static Property Extras = new Property(16, String.class, "extras", false, "EXTRAS");
    }

    /**
     * One converter per DAO instance, shared by both bindValues overloads and both readEntity
     * methods, so writing and reading use the same text format.
     */
    private final MapConverter extrasConverter = new MapConverter();

    public UserOrmDao(DaoConfig config) {
        super(config);
    }

    public UserOrmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is applied only to the table here, because this table declares no extra
        // index.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_ID is NOT NULL, so inserting an entity whose userId is null fails: bindValues
        // leaves position 1 unbound, and it stays NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"NAME\" TEXT ," + // 1: name
                "\"MOBILE\" TEXT ," + // 2: mobile
                "\"EMAIL\" TEXT ," + // 3: email
                "\"TELEPHONE\" TEXT ," + // 4: telephone
                "\"SIGNATURE\" TEXT ," + // 5: signature
                "\"FILL_PY\" TEXT ," + // 6: fillPY
                "\"SHORT_PY\" TEXT ," + // 7: shortPY
                "\"HEAD_IMG\" TEXT ," + // 8: headImg
                "\"SEX\" INTEGER ," + // 9: sex
                "\"MD5\" TEXT ," + // 10: md5
                "\"BIRTHDAY\" TEXT ," + // 11: birthday
                "\"QQ\" TEXT ," + // 12: qq
                "\"WEI_XIN\" TEXT ," + // 13: weiXin
                "\"ID_NUMBER\" TEXT ," + // 14: idNumber
                "\"ROOM\" TEXT ," + // 15: room
                "\"EXTRAS\" TEXT);"); // 16: extras
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserOrm entity) {
        // Clearing first matters because a reused statement keeps its earlier bindings. Every null
        // field below is skipped rather than bound, and only this call turns those slots into
        // NULL.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(5, telephone);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(6, signature);
        }

        String fillPY = entity.getFillPY();
        if (fillPY != null) {
            stmt.bindString(7, fillPY);
        }

        String shortPY = entity.getShortPY();
        if (shortPY != null) {
            stmt.bindString(8, shortPY);
        }

        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(9, headImg);
        }

        // getSex returns an int, so this boxed value is never null and SEX is always bound.
        // Example: a UserOrm built with the no-argument constructor stores 0.
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(10, sex);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(11, md5);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(12, birthday);
        }

        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(13, qq);
        }

        String weiXin = entity.getWeiXin();
        if (weiXin != null) {
            stmt.bindString(14, weiXin);
        }

        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(15, idNumber);
        }

        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(16, room);
        }

        // MapConverter serializes the map into one string for position 17. A null map leaves the
        // slot unbound, so the column is NULL.
        Map<String, Object> extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(17, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserOrm entity) {
        // Same binding as the DatabaseStatement overload above, for the platform SQLiteStatement
        // type; a change to one must be made to the other.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(5, telephone);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(6, signature);
        }

        String fillPY = entity.getFillPY();
        if (fillPY != null) {
            stmt.bindString(7, fillPY);
        }

        String shortPY = entity.getShortPY();
        if (shortPY != null) {
            stmt.bindString(8, shortPY);
        }

        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(9, headImg);
        }

        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(10, sex);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(11, md5);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(12, birthday);
        }

        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(13, qq);
        }

        String weiXin = entity.getWeiXin();
        if (weiXin != null) {
            stmt.bindString(14, weiXin);
        }

        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(15, idNumber);
        }

        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(16, room);
        }

        Map<String, Object> extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(17, extrasConverter.convertToDatabaseValue(extras));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in column offset+0. The offset lets the same reader work when this
        // table's columns start partway along a cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserOrm readEntity(Cursor cursor, int offset) {
        // Builds a new entity with the full constructor, whose parameter order must match these
        // offsets. A NULL SEX becomes 0 because the field is a primitive int. A non-NULL EXTRAS
        // string is passed to MapConverter to rebuild the map, while a NULL EXTRAS gives a null
        // map without calling the converter.
        UserOrm entity = new UserOrm( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // telephone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // signature
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fillPY
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // shortPY
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // headImg
            cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9), // sex
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // md5
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // birthday
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // qq
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // weiXin
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // idNumber
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // room
            cursor.isNull(offset + 16) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 16)) // extras
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserOrm entity, int offset) {
        // Refills an existing instance in place from the same offsets. Every field is overwritten,
        // so fields whose column is NULL end up null, and sex ends up 0.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTelephone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSignature(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFillPY(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShortPY(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHeadImg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSex(cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9));
        entity.setMd5(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBirthday(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setQq(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWeiXin(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIdNumber(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRoom(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // As in the other readEntity, the converter is skipped for a NULL column, so extras
        // becomes null.
        entity.setExtras(cursor.isNull(offset + 16) ? null : extrasConverter.convertToEntityProperty(cursor.getString(offset + 16)));
    }

    @Override
    protected final String updateKeyAfterInsert(UserOrm entity, long rowId) {
        // The key is the text userId, not the SQLite row id, so rowId is ignored and the key the
        // entity already holds is returned unchanged.
        return entity.getUserId();
    }

    @Override
    public String getKey(UserOrm entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserOrm entity) {
        // Requires a non-null entity; an entity without a userId counts as having no key.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
