package com.ixlaren.mmbusinesslogiclayer.service.download;

import com.ixlaren.api.ActionListener;

/**
 * Registry of listeners and requests keyed by requestCacheId. DownloadService.Stub uses the
 * caller's request id or the url as that key.
 */
public interface ICacheStub<T> {

    /**
     * <br>
     * description: 注册Action的监听器<br>
     */
    void register(String requestCacheId, ActionListener<T> actionListener);

    /**
     * <br>
     * description: 删除注册的监听器和请求缓存<br>
     */
    void unregister(String requestCacheId);

    /**
     * <br>
     * description: 删除注册的监听器<br>
     */
    void removeRegister(String requestCacheId);

    /**
     * <br>description: cancel request. and remove listener</br>
     */
    boolean cancelRequest(String requestCacheId);

    /**
     * 是否在下载队列中
     */
    boolean isRequestEnqueue(String requestCacheId);

    /**
     * 取消所有的下载事件
     */
    void cancelAll();


}
