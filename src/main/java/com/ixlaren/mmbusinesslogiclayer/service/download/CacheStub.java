/*
 * Tracks in-flight requests and their listeners by a string cache id, so several callers can share
 * one running request and all hear its outcome. start asks a provider for a Cancelable only when
 * nothing is stored under the id. Subclasses then feed results back through onProgress, onResponse
 * and onFailure, which fan out to every listener registered for that id. A response or a failure
 * clears both maps for the id, while progress leaves them intact. Both maps are ConcurrentHashMaps
 * and the listener lists made by register are CopyOnWriteArrayLists, so callbacks can iterate
 * while other threads register.
 */
package com.ixlaren.mmbusinesslogiclayer.service.download;

import android.os.Binder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.Provider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheStub<T> extends Binder implements ICacheStub<T> {

    //key: requestCacheId
    protected final Map<String, List<ActionListener<T>>> listenerCache =
            new ConcurrentHashMap<String, List<ActionListener<T>>>();

    //key: requestCacheId
    protected final Map<String, Cancelable> requestCache = new ConcurrentHashMap<String, Cancelable>();

    /**
     * 已有相同id的请求时返回该请求, 否则开启新请求并返回null
     */
    @Nullable
    public Cancelable start(@NonNull String requestCacheId, Provider<Cancelable> provider) {
        // When the id is already stored, the provider is never called and the stored Cancelable is
        // returned. Otherwise the provider starts the request and null is returned, so null means
        // a new request, not an error.
        Cancelable cancelable = requestCache.get(requestCacheId);
        if (cancelable == null) {
            Cancelable newCancelable = provider.get();
            // A null from the provider stores nothing, which leaves the id free and
            // isRequestEnqueue false.
            if (newCancelable != null) {
                requestCache.put(requestCacheId, newCancelable);
            }
        }
        return cancelable;
    }


    protected void onFailure(String requestCacheId, Throwable e) {
        List<ActionListener<T>> listeners = listenerCache.get(requestCacheId);
        if (listeners != null && listeners.size() > 0) {
            for (ActionListener<T> listener : listeners) {
                listener.onFailure(e);
            }
        }
        // Clearing both maps after the fan-out lets the next start with the same id begin a fresh
        // request.
        unregister(requestCacheId);
    }

    protected void onResponse(String requestCacheId, T response) {
        List<ActionListener<T>> listeners = listenerCache.get(requestCacheId);
        if (listeners != null && listeners.size() > 0) {
            for (ActionListener<T> listener : listeners) {
                listener.onResponse(response);
            }
        }
        //下载完成删除
        unregister(requestCacheId);
    }

    protected void onProgress(String requestCacheId, long progress, long max) {
        List<ActionListener<T>> listeners = listenerCache.get(requestCacheId);
        if (listeners != null && listeners.size() > 0) {
            for (ActionListener<T> listener : listeners) {
                // Only listeners that also implement ProgressListener hear progress, and nothing
                // is unregistered here.
                if (listener != null && listener instanceof ProgressListener) {
                    ((ProgressListener) listener).onProgress(progress, max);
                }
            }
        }
    }

    @Override
    public void register(String requestCacheId, ActionListener<T> actionListener) {
        // There is no duplicate check, so a listener registered twice under one id is called
        // twice.
        List<ActionListener<T>> listeners = listenerCache.get(requestCacheId);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<ActionListener<T>>();
        }
        listeners.add(actionListener);
        listenerCache.put(requestCacheId, listeners);
    }

    @Override
    public void unregister(String requestCacheId) {
        listenerCache.remove(requestCacheId);
        requestCache.remove(requestCacheId);
    }

    @Override
    public void removeRegister(String requestCacheId) {
        listenerCache.remove(requestCacheId);
    }

    @Override
    public boolean cancelRequest(String requestCacheId) {
        boolean success = false;
        // Because the entry is removed before cancelling, true comes only from a stored request
        // that was not yet canceled. In that case this method leaves the id's listener list in
        // place.
        Cancelable cancelable = requestCache.remove(requestCacheId);
        if (cancelable != null) {
            if (!cancelable.isCanceled()) {
                cancelable.cancel();
                success = true;
            }
        }
        //没有成功取消时强行再unregister一次,保证监听器和请求缓存被清除
        if (!success) {
            unregister(requestCacheId);
        }
        return success;
    }

    @Override
    public boolean isRequestEnqueue(String requestCacheId) {
        Cancelable cancelable = requestCache.get(requestCacheId);
        if (cancelable != null) {
            return true;
        }
        return false;
    }

    @Override
    public void cancelAll() {
        // Iterating the ConcurrentHashMap key set while cancelRequest removes entries does not
        // throw.
        for (String key : requestCache.keySet()) {
            cancelRequest(key);
        }
    }
}
