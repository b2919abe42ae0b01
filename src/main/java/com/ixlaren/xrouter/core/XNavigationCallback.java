package com.ixlaren.xrouter.core;

/**
 * 回调
 */
public interface XNavigationCallback {

    /**
     * 找到路线
     */
    void onFound(XPostcard postcard);

    /**
     * 未找到
     */
    void onLost(XPostcard postcard);

    /**
     * 路线完成
     */
    void onArrival(XPostcard postcard);

    // 中断
    void onInterrupt(XPostcard postcard);
}
