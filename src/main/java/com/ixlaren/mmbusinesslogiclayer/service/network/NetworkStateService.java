/*
 * Started Android service that watches connectivity broadcasts and turns them into connected and
 * disconnected callbacks for statically registered listeners. The state lives in static fields:
 * the last known type and whether it was connected. Each broadcast is compared with these fields
 * so that listeners hear only real transitions. Callbacks are posted to the main looper, so
 * listeners run after the fields are already updated. A FAKE_NET_CHANGE broadcast triggers the
 * same re-check as a real change, and stopping the service resets the state to UNKNOW and
 * disconnected.
 */
package com.ixlaren.mmbusinesslogiclayer.service.network;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络服务状态
 */
public class NetworkStateService extends Service {


    /**
     * Bound to the main looper, so every listener callback runs on the main thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, so listeners can register before the service starts and stay in the list across
     * service instances.
     */
    private static List<NetworkStateListener> listeners = new ArrayList<NetworkStateListener>();

    public static final String FAKE_NET_CHANGE = "com.ixlaren.memobile.fakeNetChange";

    public enum NETWORK_TYPE {
        WIFI, MOBILE, NONE, UNKNOW
    }

    /**
     * Starts as UNKNOW and disconnected, so the first CONNECTED broadcast always notifies, because
     * mNetworkState is false.
     */
    private static NETWORK_TYPE mNetworkType = NETWORK_TYPE.UNKNOW;
    private static boolean mNetworkState = false;
    private ConnectivityManager mConnectivityManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mFilter.addAction(FAKE_NET_CHANGE);
        // Both actions reach the same receiver, which re-reads the active network instead of using
        // the intent's contents.
        registerReceiver(mReceiver, mFilter);
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo mActiveInfo = mConnectivityManager.getActiveNetworkInfo();
            // No active network, or an unavailable one, counts as NONE. Listeners hear
            // disconnected only if the type was not already NONE or the state was still connected,
            // so repeated broadcasts do not repeat the callback.
            if (mActiveInfo == null || !mActiveInfo.isAvailable()) {
                //if is notice
                if (!NETWORK_TYPE.NONE.equals(mNetworkType) || mNetworkState) {
                    mNetworkState = false;
                    // The previous and new types are both captured before the runnable is posted,
                    // so each notification reports its own transition.
                    final NETWORK_TYPE temp = mNetworkType;
                    mNetworkType = NETWORK_TYPE.NONE;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (NetworkStateListener listener : listeners) {
                                listener.disconnected(temp, NETWORK_TYPE.NONE);
                            }
                        }
                    });
                }
                return;
            }

            // Type names other than WIFI and MOBILE leave types null.
            String name = mActiveInfo.getTypeName();
            NETWORK_TYPE types = null;
            if ("WIFI".equals(name)) {
                types = NETWORK_TYPE.WIFI;
            } else if ("MOBILE".equals(name)) {
                types = NETWORK_TYPE.MOBILE;
            }
            if ("CONNECTED".equals(mActiveInfo.getState().name())) {
                // && binds tighter than ||, so this notifies when a known type differs from the
                // stored one, or whenever the stored state is disconnected. Example: with MOBILE
                // stored as connected, a WIFI CONNECTED broadcast gives connected(MOBILE, WIFI),
                // and a second identical broadcast gives nothing.
                if (types != null && !types.equals(mNetworkType) || !mNetworkState) {
                    mNetworkState = true;
                    final NETWORK_TYPE temp = mNetworkType;
                    // With an unrecognised type name, the stored type becomes null and listeners
                    // receive null as the current type.
                    mNetworkType = types;
                    final NETWORK_TYPE current = types;
                    //if is notice
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (NetworkStateListener listener : listeners) {
                                listener.connected(temp, current);
                            }
                        }
                    });
                }
            } else if ("DISCONNECTED".equals(mActiveInfo.getState().name())) {
                // 状态改变,或者mNetworkState为开的时候
                if (types != null && !types.equals(mNetworkType) || mNetworkState) {
                    // Mirrors the connected test but against a connected stored state, so a
                    // DISCONNECTED report notifies once per change.
                    mNetworkState = false;
                    final NETWORK_TYPE temp = mNetworkType;
                    mNetworkType = types;
                    final NETWORK_TYPE current = types;
                    //if is notice
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (NetworkStateListener listener : listeners) {
                                listener.disconnected(temp, current);
                            }
                        }
                    });
                }
            }
        }
    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so this service works only when started.
        throw new UnsupportedOperationException("unSupport bind action!");
    }


    public static NETWORK_TYPE getNetworkType() {
        return mNetworkType;
    }


    public static void addNetworkStateListener(NetworkStateListener listener) {
        // There is no duplicate check, so a listener added twice is called twice per change. Each
        // listener stays referenced by this static list until it is removed.
        listeners.add(listener);
    }

    public static void removeNetworkStateListener(NetworkStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // Reset so that a later start notifies on its first CONNECTED broadcast.
        mNetworkType = NETWORK_TYPE.UNKNOW;
        mNetworkState = false;
    }
}
