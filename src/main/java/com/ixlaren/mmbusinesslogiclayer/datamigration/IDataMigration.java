/*
 * Contract for one data migration: supportMigration reports whether work is needed, then migration
 * runs it and reports start, percentage progress and completion through the listener.
 */
package com.ixlaren.mmbusinesslogiclayer.datamigration;

public interface IDataMigration {

    /**
     * 是否需要迁移数据，如果返回为true，则会在应用启动的时候进行运行时的调用migration方法
     */
    boolean supportMigration();

    /**
     * 支持数据迁移
     */
    void migration(MigrationListener listener);

    interface MigrationListener {
        /**
         * 开始数据迁移
         */
        void onStart();

        /**
         * 数据迁移进度
         */
        void onProgress(int progress);

        /**
         * 数据迁移完成回调
         */
        void onComplete();
    }
}
