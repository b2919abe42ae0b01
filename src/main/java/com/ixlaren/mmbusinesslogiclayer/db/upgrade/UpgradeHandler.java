/*
 * Contract for one step that moves a database from oldVersion to newVersion.
 */
package com.ixlaren.mmbusinesslogiclayer.db.upgrade;

import com.ixlaren.mmbusinesslogiclayer.db.MDatabase;

/**
 * Description:数据库升级操作
 */
public interface UpgradeHandler {
    void handle(MDatabase db, int oldVersion, int newVersion) throws Exception;
}
