package com.ixlaren.xrouter.core;

/**
 * 拦截器回调
 */
public interface XInterceptorCallback {
    // 跳转
    void onContinue(XPostcard postcard);

    // 异常或者拦截
    void onInterrupt(Throwable exception);
}
