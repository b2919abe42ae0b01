/*
 * Watches the active database file and tears down the shared database session when that file, or
 * the watched path itself, is deleted. The next dbOperate call then opens the database again.
 */
package com.ixlaren.mmbusinesslogiclayer.db;

import android.os.FileObserver;

import com.ixlaren.memobile.utils.log.VLogger;

public class DbFileObserver extends FileObserver {

    public DbFileObserver(String path) {
        super(path, FileObserver.DELETE | FileObserver.DELETE_SELF);
    }

    @Override
    public void onEvent(int event, String path) {
        switch (event) {
            case DELETE:
            case DELETE_SELF:
                DbManager.get().tearDown();
                VLogger.d("db observer file delete..." + path);
                break;
        }
    }
}
