package com.ixlaren.mmbusinesslogiclayer.db;

import org.greenrobot.greendao.database.Database;

/**
 * db操作基础接口
 */
@SuppressWarnings("all")
public interface MDatabase extends Database {
    /**
     * 设置版本号
     */
    void setVersion(int version);

    /**
     * 获取数据库版本
     */
    int getVersion();
}
