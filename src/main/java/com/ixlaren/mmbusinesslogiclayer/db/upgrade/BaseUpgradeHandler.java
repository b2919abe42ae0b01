/*
 * Base for the database upgrade steps: handle times the subclass's doUpgrade, then sets the
 * database version to newVersion and logs the elapsed milliseconds. If doUpgrade throws,
 * setVersion is skipped, so the database keeps its old version number.
 */
package com.ixlaren.mmbusinesslogiclayer.db.upgrade;

import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.db.MDatabase;

import java.util.concurrent.TimeUnit;

/**
 * Description:upgrade操作基类
 */

public abstract class BaseUpgradeHandler implements UpgradeHandler {
    @Override
    public void handle(MDatabase db, int oldVersion, int newVersion) throws Exception {
        long startTime = System.nanoTime();
        doUpgrade(db, oldVersion, newVersion);
        // The version moves only after doUpgrade returns normally. A step that catches its own
        // errors still advances the version.
        db.setVersion(newVersion);
        long costTime = TimeUnit.NANOSECONDS.toMillis((System.nanoTime() - startTime));

        VLogger.d("数据库升级耗时==" + costTime);
    }

    protected abstract void doUpgrade(MDatabase db, int oldVersion, int newVersion) throws Exception;
}
