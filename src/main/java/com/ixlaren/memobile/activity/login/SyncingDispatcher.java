/*
 * Runs one message sync at a time after login and broadcasts its state. dispatchSyncing wins the
 * atomic flag, announces SYNCING and hands a listener to SyncMessageService. Completion, a failed
 * session listing and a throw while starting all lead to syncFinished, which calls
 * MessageService.ready and then clears the flag and sets COMPLETE or UNABLE_CONN. Every state
 * change goes through updateSyncState, which stores the value and delivers it to the registered
 * listeners on the main thread; tearDown resets the flag and the state to NONE.
 */
package com.ixlaren.memobile.activity.login;

import android.os.Handler;
import android.os.Looper;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.constant.CodeMode;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.ReadyEvent;
import com.ixlaren.memobile.event.SessionUpdateEvent;
import com.ixlaren.memobile.mapper.SessionMapper;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.message.service.SyncMessageService;
import com.ixlaren.mmbusinesslogiclayer.ITearDown;
import com.ixlaren.mmbusinesslogiclayer.MMClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>登录之后的消息同步分发器: pulls the recent sessions and their offline messages once per
 * login, tells the server the client is ready, and keeps the sync state the message screens show
 * (CodeMode.SyncState).</p>
 */
public class SyncingDispatcher implements ITearDown {

    /**
     * Told of every state change, on the main thread.
     */
    public interface OnSyncStateChangedListener {
        void onSyncStateChanged(CodeMode.SyncState syncState);
    }

    /**
     * Bound to the main looper, so listener calls made from background threads are posted onto the
     * UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * True from a successful compareAndSet in dispatchSyncing until ready answers either way or
     * tearDown runs; any dispatchSyncing call in between is dropped.
     */
    private final AtomicBoolean mSyncing = new AtomicBoolean(false);

    /**
     * Copy-on-write, so a notify loop can iterate while listeners add or remove themselves without
     * a ConcurrentModificationException.
     */
    private final List<OnSyncStateChangedListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Volatile because sync and ready callbacks write it while getSyncState may read it from any
     * thread; it is set before listeners are told, so a listener calling getSyncState already sees
     * the new value.
     */
    private volatile CodeMode.SyncState mSyncState = CodeMode.SyncState.NONE;

    /**
     * Lazy holder idiom: the instance is built by class initialisation on the first call, which
     * the JVM performs only once even with concurrent callers.
     */
    public static SyncingDispatcher get() {
        return InstanceHolder.INSTANCE;
    }

    private SyncingDispatcher() {
    }

    public CodeMode.SyncState getSyncState() {
        return mSyncState;
    }

    public boolean isSyncing() {
        return mSyncing.get();
    }

    public void addOnSyncStateChangedListener(OnSyncStateChangedListener listener) {
        // Null is ignored and a listener already present is not added again, so registering the
        // same listener twice does not double its calls.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnSyncStateChangedListener(OnSyncStateChangedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Records the state and tells the listeners on the main thread.
     */
    public void updateSyncState(CodeMode.SyncState syncState) {
        if (syncState == null) {
            return;
        }
        mSyncState = syncState;
        // Captures the parameter rather than reading mSyncState, so each posted notification
        // carries its own value even if a later change is stored before it runs.
        Runnable notify = () -> {
            for (OnSyncStateChangedListener listener : mListeners) {
                listener.onSyncStateChanged(syncState);
            }
        };
        // On the main thread listeners run synchronously before this method returns; from any
        // other thread they run later, after it has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            mMainHandler.post(notify);
        }
    }

    /**
     * Starts the sync after a successful login. A sync already running is not started twice.
     */
    public void dispatchSyncing() {
        // Only the caller that turns the flag from false to true goes on; the flag is cleared
        // again in the ready callbacks or in tearDown.
        if (!mSyncing.compareAndSet(false, true)) {
            VLogger.d("SyncingDispatcher: syncing already running.");
            return;
        }
        // SYNCING is announced before the service is asked, so listeners see it even if starting
        // throws below.
        updateSyncState(CodeMode.SyncState.SYNCING);
        SyncMessageService syncService = MMClient.get().getJimInstance(SyncMessageService.class);
        try {
            syncService.dispatchSyncing(new SyncMessageService.SyncingListener() {
                @Override
                public void onStart() {
                    VLogger.d("SyncingDispatcher: sync start.");
                }

                @Override
                public void onProgress(int index, int size) {
                    VLogger.d("SyncingDispatcher: sync " + index + "/" + size);
                }

                @Override
                public void onSessionQuery(Session session, List<Message> lst) {
                    // Each synced session refreshes its row in the recent list.
                    if (session != null) {
                        EventManager.postEvent(new SessionUpdateEvent(new SessionMapper().transform(session)), false);
                    }
                }

                @Override
                public void onSessionQueryFailed(int sessionIndex) {
                    VLogger.d("SyncingDispatcher: messages of session " + sessionIndex + " not synced.");
                }

                @Override
                public void onComplete() {
                    syncFinished();
                }

                @Override
                public void onListSessionFailed(Throwable e) {
                    VLogger.e(e, "SyncingDispatcher: listing sessions failed.");
                    // Without a session list there is nothing left to sync; the ready step still
                    // runs so the flag is cleared and a final state is set.
                    syncFinished();
                }
            });
        } catch (Throwable e) {
            // A throw from the service call itself also goes through syncFinished, so the flag set
            // above does not stay true.
            VLogger.e(e, "SyncingDispatcher: sync could not start.");
            syncFinished();
        }
    }

    /**
     * Whether or not every session came, the server is told the client is ready so that new
     * messages are pushed from now on.
     */
    private void syncFinished() {
        MessageService messageService = MMClient.get().getJimInstance(MessageService.class);
        messageService.ready(new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean ready) {
                // The flag is cleared only once the server has answered, so a dispatchSyncing made
                // while ready is pending is still refused; COMPLETE is announced before ReadyEvent
                // is posted.
                mSyncing.set(false);
                updateSyncState(CodeMode.SyncState.COMPLETE);
                EventManager.postEvent(new ReadyEvent(), false);
            }

            @Override
            public void onFailure(Throwable e) {
                VLogger.e(e, "SyncingDispatcher: ready failed.");
                // Clearing the flag here too lets a later dispatchSyncing try again; the state
                // becomes UNABLE_CONN and no ReadyEvent is posted.
                mSyncing.set(false);
                updateSyncState(CodeMode.SyncState.UNABLE_CONN);
            }
        });
    }

    @Override
    public void tearDown() {
        // A sync already in flight is not stopped; its later callbacks still run syncFinished and
        // can set COMPLETE or UNABLE_CONN after this NONE.
        mSyncing.set(false);
        updateSyncState(CodeMode.SyncState.NONE);
    }

    private static class InstanceHolder {
        private static final SyncingDispatcher INSTANCE = new SyncingDispatcher();
    }
}
