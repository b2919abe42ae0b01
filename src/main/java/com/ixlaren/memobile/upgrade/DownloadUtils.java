/*
 * Starts downloads through a bound DownloadService, binding lazily on first use and queuing start
 * requests until the binder arrives. Shared static state: sServer holds the binder, sConnects
 * holds pending starts that run once on connect and are then cleared, and sDisconnects maps each
 * download id to a failure callback fired when the service disconnects. Each download registers a
 * wrapper listener under its id. The wrapper removes the id's disconnect entry on response or
 * failure, and passes progress on only when the caller's listener is also a ProgressListener.
 */
package com.ixlaren.memobile.upgrade;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.common.util.MD5Util;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.mmbusinesslogiclayer.service.download.DownloadService;
import com.ixlaren.mmbusinesslogiclayer.service.download.ICacheStub;
import com.ixlaren.resource.ResourceType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadUtils {
    /**
     * Volatile so a reader sees the binder assigned or cleared by the connection callbacks.
     */
    private static volatile DownloadService.Stub sServer;
    private static List<Runnable> sConnects = new ArrayList<>();
    private static Map<String, Runnable> sDisconnects = new HashMap<>();

    private static ServiceConnection sServerConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only succeeds when the service returns its Stub binder directly, as for a
            // service in the same process.
            sServer = (DownloadService.Stub) service;
            for (Runnable r : sConnects) {
                r.run();
            }
            sConnects.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            sServer = null;
            for (Runnable r : sDisconnects.values()) {
                r.run();
            }
            sDisconnects.clear();
        }
    };

    public static void download(Context context, String fileName, String identifier, String url,
                                ResourceType resourceType, boolean autoResume, ActionListener<File> listener) {
        // A null identifier becomes the MD5 of the file name, so two downloads of the same file
        // name share an id and a later put replaces the earlier disconnect entry.
        final String id = null == identifier ? MD5Util.MD5(fileName, fileName) : identifier;
        Context applicationContext = context.getApplicationContext();
        Intent intent = new Intent(applicationContext, DownloadService.class);
        ProgressListener<File> noneNullListener = new ProgressListener<File>() {
            @Override
            public void onProgress(long bytesRead, long contentLength) {
                // Progress is dropped for a plain ActionListener.
                if (null != listener && listener instanceof ProgressListener) {
                    ((ProgressListener) listener).onProgress(bytesRead, contentLength);
                }
            }

            @Override
            public void onResponse(File response) {
                sDisconnects.remove(id);
                if (null != listener) {
                    listener.onResponse(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                sDisconnects.remove(id);
                if (null != listener) {
                    listener.onFailure(throwable);
                }
            }
        };
        // Registered before the start so that a disconnect while the download runs reports a
        // failure to the caller.
        sDisconnects.put(id, () -> {
            if (null != listener) {
                listener.onFailure(new BizException("下载服务已断开链接!"));
            }
        });
        // While unbound, the start is queued and a bind is requested; the queued runnable reads
        // sServer only after onServiceConnected has set it.
        if (null == sServer) {
            sConnects.add(() -> {
                sServer.removeRegister(id);
                sServer.register(id, noneNullListener);
                sServer.start(id, url, resourceType, fileName, autoResume);
            });
            applicationContext.bindService(intent, sServerConn, Context.BIND_AUTO_CREATE);
            return;
        }
        // Any registration already held for this id is cleared before the new wrapper is
        // registered and the download is started.
        sServer.removeRegister(id);
        sServer.register(id, noneNullListener);
        sServer.start(id, url, resourceType, fileName, autoResume);
    }

    @Nullable
    public static ICacheStub<File> retrieveCacheStub() {
        return sServer;
    }

    public static void cancelAll(){
        // Does nothing while the service is not bound.
        if (null != sServer) sServer.cancelAll();
    }


}
