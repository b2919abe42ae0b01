/*
 * Owns the single database session for the logged-in user. dbOperate opens the database lazily on
 * first use, choosing between the encrypted and the unencrypted file, and starts a file observer
 * on the chosen path. tearDown closes everything and resets the state so that the next dbOperate
 * reopens. Both methods are synchronized on the instance, and the observer's deletion callback
 * takes that same lock through tearDown.
 */
package com.ixlaren.mmbusinesslogiclayer.db;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.ITearDown;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.db.dao.NameIdCache;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoMaster;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.greendao.database.Database;

public class DbManager implements ITearDown {
    /**
     * 用于同步
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);
    private Database mDatabase;
    private DaoSession daoSession;
    private DbFileObserver dbFileObserver;
    private String mRealDbPath;

    private DbManager() {

    }

    /**
     * The holder class is loaded on the first call, which gives one lazily created instance
     * without locking.
     */
    public static DbManager get() {
        return InstanceHolder.instance;
    }

    /**
     * @return null表示没有有效的userId
     */
    @Nullable
    public synchronized DaoSession dbOperate() {
        if (daoSession == null) {
            // 初始化db文件
            final String userId = TempStatus.get().getUserId();
            // A null or empty user id means no database file can be chosen, so callers must handle
            // the null return.
            if (TextUtils.isEmpty(userId)) {
                VLogger.e("DbManager#dbOperate,不能操作数据库啦，因为没有有效的userId啦！！！");
                return null;
            }
            daoSession = initDb(userId);
        }
        return daoSession;
    }

    private DaoSession initDb(String userId) {
        DaoSession daoSession;
        if (isInit.get()) {
            daoSession = this.daoSession;
        } else {
            // openDb sets mRealDbPath as a side effect, so it must run before the observer is
            // created on that path.
            mDatabase = openDb(new DaoContext(MMClient.get().app(), userId), userId);
            DaoMaster daoMaster = new DaoMaster(mDatabase);
            daoSession = daoMaster.newSession();
            isInit.set(true);
            dbFileObserver = new DbFileObserver(mRealDbPath);
            dbFileObserver.startWatching();
        }
        return daoSession;
    }

    private Database openDb(Context context, String userId) {
        String encryptDbPath = DbPath.getDbPath(userId, true);
        String unencryptDbPath = DbPath.getDbPath(userId, false);
        File encryptFile = new File(encryptDbPath);
        File unencryptFile = new File(unencryptDbPath);

        DaoMaster.OpenHelper helper;
        Database database;
        // The unencrypted file is used only when it alone exists, for example before migration has
        // run. If both files exist, or neither does, the encrypted one is opened, or created if
        // missing.
        if (!encryptFile.exists() && unencryptFile.exists()) {
            // 加密文件不存在，但是未加密文件存在，使用未加密的数据库
            helper = new DbOpenHelper(context, DbPath.getDbName(false));
            // 指定数据库文件位置
            mRealDbPath = unencryptDbPath;
            database = helper.getWritableDb();
        } else {
            // 其余情况（包括两个都存在）使用加密数据库
            helper = new DbOpenHelper(context, DbPath.getDbName(true));
            // 指定数据库文件位置
            mRealDbPath = encryptDbPath;
            database = helper.getEncryptedWritableDb(DbPath.getEncryptDbPwd(userId).toCharArray());
        }
        return database;
    }

    /**
     * 释放dao
     */
    @Override
    public synchronized void tearDown() {
        // The flag is reset before anything is closed, so a later dbOperate opens again instead of
        // reusing the closed session.
        isInit.compareAndSet(true, false);
        if (dbFileObserver != null) {
            dbFileObserver.stopWatching();
            dbFileObserver = null;
        }
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
        // clear name path cache
        NameIdCache.tearDown();
    }

    private static class InstanceHolder {
        private static DbManager instance = new DbManager();
    }
}
