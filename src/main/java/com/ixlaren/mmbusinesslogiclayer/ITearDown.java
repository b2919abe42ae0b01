package com.ixlaren.mmbusinesslogiclayer;

/**
 * 服务销毁接口定义
 */
public interface ITearDown {
    /**
     * 释放持有的引用，清除队列等
     */
    void tearDown();
}
