/*
 * Collects the local data migrations that report they apply, then runs them together.
 * supportMigration probes a V1 and a V2 migration and appends each one that supports migrating to
 * the shared static cache. migration then runs every cached entry with one counting listener and
 * empties the cache, so supportMigration must be called first or migration does nothing.
 */
package com.ixlaren.migration;

import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.datamigration.IDataMigration;
import com.ixlaren.mmbusinesslogiclayer.datamigration.MigrationCounterListener;
import com.ixlaren.mmbusinesslogiclayer.datamigration.V1DataMigration;
import com.ixlaren.mmbusinesslogiclayer.datamigration.V2DataMigration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 本地数据迁移辅助类
 * 依次检查各个迁移子类，支持迁移的加入缓存后统一执行
 */

public final class DataMigrationSupport implements IDataMigration {
    public static final int MAX_DATA_MIGRATION = 2;//迁移总数
    /**
     * Static, so entries added by supportMigration on one instance are run by migration on any
     * instance.
     */
    private static final List<IDataMigration> sCache = new ArrayList<>();//迁移缓存

    @Override
    public boolean supportMigration() {
        boolean support = false;

        V1DataMigration dmV1DataMigration = new V1DataMigration();
        if (dmV1DataMigration.supportMigration()) {
            sCache.add(dmV1DataMigration);
            support = true;
        }

        V2DataMigration dmV2DataMigration = new V2DataMigration();
        if (dmV2DataMigration.supportMigration()) {
            sCache.add(dmV2DataMigration);
            support = true;
        }

        return support;
    }

    @Override
    public void migration(IDataMigration.MigrationListener listener) {
        long startTime = System.nanoTime();

        if (sCache != null && !sCache.isEmpty()) {
            // One counter sized to the cache is shared by all entries, e.g. with both V1 and V2
            // cached it is built with 2 and the caller's listener.
            MigrationCounterListener counterListener = new MigrationCounterListener(sCache.size(), listener);
            for (IDataMigration dm : sCache) {
                dm.migration(counterListener);
            }
            // Cleared after dispatch so a second call without a new supportMigration does not run
            // them again.
            sCache.clear();
        }

        // The logged time covers only the span until each migration call has returned.
        long costTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
        VLogger.d("数据迁移耗时==" + costTime);
    }
}
