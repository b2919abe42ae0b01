/*
 * Shared base for VPN clients. It resolves a host to an IP address inside an Observable composed
 * with RxSchedulers.io2Main(), and it keeps a list of status listeners that subclasses notify
 * through statusChangedIterator. Adding, removing, querying and iterating listeners all lock that
 * same list.
 */
package com.ixlaren.memobile.vpn;

import android.text.TextUtils;

import com.ixlaren.api.Initializer;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import rx.Observable;

public abstract class BaseVpn implements IVpn {
    private final List<StatusChangeListener> mStatusChangeListeners = new ArrayList<>();

    protected final int VPN_TIME_OUT_IN_SECOND = 5;

    protected Observable<String> getIp(final String host) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String ip;
                if (isAllNumStr(host)) {
                    ip = host;
                } else {
                    InetAddress remoteInetAddress = InetAddress.getByName(host);
                    if (remoteInetAddress != null) {
                        ip = remoteInetAddress.getHostAddress();
                        if (!TextUtils.isEmpty(ip)) {
                            return ip;
                        }
                    }
                    throw new BizException("获取ip失败!!!");
                }
                return ip;
            }
        }).compose(RxSchedulers.io2Main());
    }

    private boolean isAllNumStr(String ipStr) {
        ipStr = ipStr.replace(".", "");
        return Pattern.matches("[0-9]*", ipStr);
    }


    @Override
    public void addStatusChangeListener(StatusChangeListener listener) {
        // Null is ignored. Duplicates are not checked, so a listener added twice is notified
        // twice.
        if (listener != null) {
            synchronized (mStatusChangeListeners) {
                mStatusChangeListeners.add(listener);
            }
        }
    }

    @Override
    public void removeStatusChangeListener(StatusChangeListener listener) {
        if (listener != null) {
            synchronized (mStatusChangeListeners) {
                mStatusChangeListeners.remove(listener);
            }
        }
    }

    @Override
    public boolean hasStatusChangeListener(StatusChangeListener listener) {
        if (listener == null) {
            return false;
        }
        synchronized (mStatusChangeListeners) {
            return mStatusChangeListeners.contains(listener);
        }
    }

    /**
     * The lock is held for the whole loop, so other threads that add or remove listeners wait
     * until it ends. A callback must not add or remove listeners itself, because the list's
     * iterator would then throw ConcurrentModificationException.
     */
    protected void statusChangedIterator(Initializer<StatusChangeListener> initializer) {
        synchronized (mStatusChangeListeners) {
            for (StatusChangeListener statusChangeListener : mStatusChangeListeners) {
                initializer.initialize(statusChangeListener);
            }
        }
    }
}
