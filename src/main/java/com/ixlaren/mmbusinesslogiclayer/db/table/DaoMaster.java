/*
 * Defines the database schema at version 16 across nineteen table DAOs. Static helpers create or
 * drop every table, and the constructor registers each DAO class so that sessions share one config
 * map. OpenHelper creates all tables when the database is new. DevOpenHelper handles any version
 * change by dropping and recreating every table, which discards stored data. newDevSession
 * connects these steps: it opens a writable database through DevOpenHelper, wraps it in a
 * DaoMaster, then starts a session.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 16): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers and to the base class. Opening a database stored under a lower
     * version triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 16;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each DAO issues a plain CREATE TABLE, which fails if the table
        // already exists. With true, IF NOT EXISTS is added.
        FavoriteOrmDao.createTable(db, ifNotExists);
        FileRecvOrmDao.createTable(db, ifNotExists);
        GroupOrmDao.createTable(db, ifNotExists);
        IdMappingOrmDao.createTable(db, ifNotExists);
        InvitationOrmDao.createTable(db, ifNotExists);
        MailAccountOrmDao.createTable(db, ifNotExists);
        MailBoxOrmDao.createTable(db, ifNotExists);
        MailDetailsOrmDao.createTable(db, ifNotExists);
        MailOrmDao.createTable(db, ifNotExists);
        MessageCacheOrmDao.createTable(db, ifNotExists);
        MessageOrmDao.createTable(db, ifNotExists);
        OrganOrmDao.createTable(db, ifNotExists);
        OrganUserOrmDao.createTable(db, ifNotExists);
        SessionOrmDao.createTable(db, ifNotExists);
        SettingsOrmDao.createTable(db, ifNotExists);
        TrafficLogOrmDao.createTable(db, ifNotExists);
        UserDeptUnitOrmDao.createTable(db, ifNotExists);
        UserOrmDao.createTable(db, ifNotExists);
        UserRelationOrmDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a missing table is skipped instead of causing a failure.
        FavoriteOrmDao.dropTable(db, ifExists);
        FileRecvOrmDao.dropTable(db, ifExists);
        GroupOrmDao.dropTable(db, ifExists);
        IdMappingOrmDao.dropTable(db, ifExists);
        InvitationOrmDao.dropTable(db, ifExists);
        MailAccountOrmDao.dropTable(db, ifExists);
        MailBoxOrmDao.dropTable(db, ifExists);
        MailDetailsOrmDao.dropTable(db, ifExists);
        MailOrmDao.dropTable(db, ifExists);
        MessageCacheOrmDao.dropTable(db, ifExists);
        MessageOrmDao.dropTable(db, ifExists);
        OrganOrmDao.dropTable(db, ifExists);
        OrganUserOrmDao.dropTable(db, ifExists);
        SessionOrmDao.dropTable(db, ifExists);
        SettingsOrmDao.dropTable(db, ifExists);
        TrafficLogOrmDao.dropTable(db, ifExists);
        UserDeptUnitOrmDao.dropTable(db, ifExists);
        UserOrmDao.dropTable(db, ifExists);
        UserRelationOrmDao.dropTable(db, ifExists);
    }
    
    /**
     * Handles only table creation for a new database; onUpgrade is left to subclasses.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs for a newly created database, whose
            // tables cannot already exist.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped and then recreated empty through onCreate, whatever the old
            // and new versions are.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade as needed before
        // returning.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    /**
     * Wraps the platform database so that the rest of the code works against greenDAO's Database
     * interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each registerDaoClass call records a config for that DAO in daoConfigMap, which every
        // new session receives.
        super(db, SCHEMA_VERSION);
        registerDaoClass(FavoriteOrmDao.class);
        registerDaoClass(FileRecvOrmDao.class);
        registerDaoClass(GroupOrmDao.class);
        registerDaoClass(IdMappingOrmDao.class);
        registerDaoClass(InvitationOrmDao.class);
        registerDaoClass(MailAccountOrmDao.class);
        registerDaoClass(MailBoxOrmDao.class);
        registerDaoClass(MailDetailsOrmDao.class);
        registerDaoClass(MailOrmDao.class);
        registerDaoClass(MessageCacheOrmDao.class);
        registerDaoClass(MessageOrmDao.class);
        registerDaoClass(OrganOrmDao.class);
        registerDaoClass(OrganUserOrmDao.class);
        registerDaoClass(SessionOrmDao.class);
        registerDaoClass(SettingsOrmDao.class);
        registerDaoClass(TrafficLogOrmDao.class);
        registerDaoClass(UserDeptUnitOrmDao.class);
        registerDaoClass(UserOrmDao.class);
        registerDaoClass(UserRelationOrmDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches entities per session, so loading the same key twice in one session
        // yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope; for example, IdentityScopeType.None turns off
        // entity caching for that session.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
