/*
 * Builds a schema-14 database by creating the current tables, dropping the organ membership unique
 * index and setting version 14. It holds one session, three messages and one membership row, and
 * is then opened through DbOpenHelper to run the upgrade. One test checks the result of a clean
 * upgrade. The other inserts a duplicate membership so the upgrade throws and the file stays at
 * version 14.
 */
package com.ixlaren.mmbusinesslogiclayer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MsgType;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoMaster;
import com.ixlaren.mmbusinesslogiclayer.db.upgrade.DbUpgradeRuntimeException;
import com.ixlaren.settings.service.SettingType;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening a database of schema 14 runs the steps to 16: V15 records each session's latest synced
 * message, V16 adds the unique indexes and falls back to rebuilding a table when its rows break one.
 */
@RunWith(RobolectricTestRunner.class)
public class DbUpgradeTest {
    private static final String NAME = "upgrade-test.db";
    private Application app;

    @Before
    public void createSchema14() {
        app = RuntimeEnvironment.getApplication();
        // Deleting the file first keeps each test from seeing rows or a version left by the one
        // before.
        app.deleteDatabase(NAME);
        SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(NAME), null);
        // Creates all current tables; the false argument is greenDAO's ifNotExists flag, so plain
        // CREATE TABLE statements are used.
        DaoMaster.createAllTables(new StandardDatabase(raw), false);
        // schema 14 had no unique index on the organ membership yet
        raw.execSQL("DROP INDEX IDX_ORGAN_USER_USER_ID_ORGAN_ID_OWNER_ID");
        raw.execSQL("INSERT INTO SESSION (CHAT_ID, SESSION_TIME, UNREAD, DRAFT_TIME, PROMPT_POSITION) VALUES ('lisi', 0, 0, 0, 0)");
        String ok = Message.TransportStatus.SUCCESS.code();
        // Times 100, 200 and 300: m1 is a delivered ordinary text, m2 a newer local tip and m3 the
        // newest but failed. The upgrade must skip the last two and record m1.
        message(raw, "m1", 100, MsgType.TXT.getCode(), ok);
        message(raw, "m2", 200, MsgType.LOCAL_TIPS.getCode(), ok);
        message(raw, "m3", 300, MsgType.TXT.getCode(), Message.TransportStatus.FAILURE.code());
        // ORDER is quoted because it is an SQL keyword.
        raw.execSQL("INSERT INTO ORGAN_USER (ORGAN_ID, OWNER_ID, USER_ID, \"ORDER\") VALUES ('d1', 'c1', 'lisi', 1)");
        // A version below DaoMaster.SCHEMA_VERSION makes the helper run the upgrade steps on the
        // next open.
        raw.setVersion(14);
        raw.close();
    }

    private static void message(SQLiteDatabase raw, String id, long time, int msgType, String status) {
        // Bound arguments fill the id, time, message type and transport status. The other columns
        // are fixed, so only those four vary between rows.
        raw.execSQL("INSERT INTO MESSAGE (MSG_SER_ID, CHAT_ID, SOURCE_ID, TIME, READ, TYPE, MSG_TYPE, TRANSPORT_STATUS, NOT_CONTINUITY)"
                + " VALUES (?, 'lisi', 'lisi', ?, 1, 'user', ?, ?, 0)", new Object[]{id, time, msgType, status});
    }

    @Test
    public void upgradeRecordsTheLatestSuccessfulMessageAndAddsTheIndexes() {
        // getWritableDb opens the file and runs the upgrade from 14 before it returns.
        Database db = new DbOpenHelper(app, NAME).getWritableDb();

        // the tips message and the failed one are newer, but only a delivered ordinary message counts
        assertEquals("m1", value(db, SettingType.SessionLSI.key("lisi")));
        // The version is read from the underlying Android database, so the version stored in the
        // file is what gets checked.
        assertEquals(DaoMaster.SCHEMA_VERSION, ((SQLiteDatabase) db.getRawDatabase()).getVersion());
        assertTrue(indexExists(db, "IDX_ORGAN_USER_USER_ID_ORGAN_ID_OWNER_ID"));
        db.close();
    }

    @Test
    public void rowsThatBreakTheNewUniqueIndexStopTheUpgradeAndKeepTheOldVersion() {
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath(NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Same organ, owner and user as the setup row but a different order, so the two rows break
        // the unique index that V16 adds.
        raw.execSQL("INSERT INTO ORGAN_USER (ORGAN_ID, OWNER_ID, USER_ID, \"ORDER\") VALUES ('d1', 'c1', 'lisi', 2)");
        raw.close();

        try {
            new DbOpenHelper(app, NAME).getWritableDb();
            fail("the upgrade went through with duplicate organ members");
        } catch (DbUpgradeRuntimeException expected) {
            // the rebuilt table refuses the duplicate row, so step 15 -> 16 fails
        }
        // Reopened read-only to check the version on disk. It is still 14, so not even step 15 is
        // kept when step 16 fails.
        raw = SQLiteDatabase.openDatabase(app.getDatabasePath(NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(14, raw.getVersion());
        raw.close();
    }

    private static String value(Database db, String key) {
        // Returns null for a missing key, so a skipped setting shows up as an assert mismatch
        // rather than an exception.
        Cursor c = db.rawQuery("SELECT VALUE FROM SETTINGS WHERE KEY=?", new String[]{key});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private static boolean indexExists(Database db, String name) {
        // sqlite_master lists each index by name, so a returned row means the index exists.
        Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='index' AND name=?", new String[]{name});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }
}
