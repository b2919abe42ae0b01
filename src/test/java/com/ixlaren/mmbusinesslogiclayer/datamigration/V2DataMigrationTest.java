/*
 * Checks V2DataMigration on three logged-in users: one with only a plain database, one with both a
 * plain and an encrypted file, and one with neither. The listener must see start, 100 and complete
 * in exactly that order, and afterwards supportMigration reports nothing left to do. loggedIn and
 * plainDb build the login records and plain SQLite files that the migration works from.
 */
package com.ixlaren.mmbusinesslogiclayer.datamigration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.mmbusinesslogiclayer.ClientHarness;
import com.ixlaren.mmbusinesslogiclayer.LoginRecords;
import com.ixlaren.mmbusinesslogiclayer.db.DbPath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Moving each logged-in user's plain database into the encrypted one. */
@RunWith(RobolectricTestRunner.class)
public class V2DataMigrationTest {

    /**
     * Each user is recorded through LoginRecords, the login records the migration starts from.
     */
    private static void loggedIn(String userId) {
        User user = new User();
        user.setUserId(userId);
        user.setName(userId);
        LoginRecords.get().updateLoginInfo(userId, "123456", user);
    }

    private static void plainDb(String userId) {
        // false selects the plain database path. The encrypted path, true, is the one opened below
        // with the user's password.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DbPath.getDbPath(userId, false), null);
        db.execSQL("CREATE TABLE SETTINGS (KEY TEXT PRIMARY KEY NOT NULL, VALUE TEXT, CREATE_TIME INTEGER NOT NULL, EXTRAS TEXT)");
        // The stored value is the user id, so a row read back from an encrypted file shows which
        // user's data it holds.
        db.execSQL("INSERT INTO SETTINGS (KEY, VALUE, CREATE_TIME) VALUES ('k', '" + userId + "', 0)");
        // Version 16 is set so the test can check that the schema version is carried into the
        // encrypted copy.
        db.setVersion(16);
        db.close();
    }

    @Test
    public void onlyAUserWithAPlainAndNoEncryptedDatabaseIsMoved() throws Exception {
        ClientHarness.restart();
        loggedIn("plain-only");
        loggedIn("both");
        loggedIn("none");
        plainDb("plain-only");
        plainDb("both");
        // An empty file at the encrypted path is enough to count as an existing encrypted database
        // for this user.
        new File(DbPath.getDbPath("both", true)).createNewFile();

        V2DataMigration migration = new V2DataMigration();
        // Returns true before the run, because plain-only still has a plain database and no
        // encrypted one.
        assertTrue(migration.supportMigration());
        final List<String> events = new ArrayList<>();
        migration.migration(new IDataMigration.MigrationListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgress(int progress) {
                events.add(String.valueOf(progress));
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }
        });
        // The list must match exactly: a single progress value of 100, with no intermediate steps.
        assertEquals(java.util.Arrays.asList("start", "100", "complete"), events);

        // the plain file is gone, its rows and schema version are in the encrypted one
        assertFalse(new File(DbPath.getDbPath("plain-only", false)).exists());
        // The encrypted file is opened with the password DbPath derives for this user id.
        net.sqlcipher.database.SQLiteDatabase moved = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(
                DbPath.getDbPath("plain-only", true), DbPath.getEncryptDbPwd("plain-only"), null);
        Cursor c = moved.rawQuery("SELECT VALUE FROM SETTINGS WHERE KEY='k'", null);
        assertTrue(c.moveToFirst());
        assertEquals("plain-only", c.getString(0));
        c.close();
        assertEquals(16, moved.getVersion());
        moved.close();
        // an existing encrypted database is left as it is, with its plain one beside it
        assertTrue(new File(DbPath.getDbPath("both", false)).exists());

        // once moved there is nothing left to do
        assertFalse(new V2DataMigration().supportMigration());
    }
}
