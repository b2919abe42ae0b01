/*
 * Checks that SyncingDispatcher hands a state change made on a worker thread to its listeners on
 * the main looper, and that tearDown puts the state back to NONE with syncing off. The dispatcher
 * is a shared instance from get(), so the listener is removed in finally.
 */
package com.ixlaren.memobile.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlaren.memobile.constant.CodeMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The sync state the message screens show: told to listeners on the main thread, reset by logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncingDispatcherTest {

    @Test
    public void stateChangesReachListenersOnTheMainThreadAndLogoutResets() throws Exception {
        SyncingDispatcher dispatcher = SyncingDispatcher.get();
        List<String> seen = new ArrayList<>();
        SyncingDispatcher.OnSyncStateChangedListener listener =
                s -> seen.add(s + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
        dispatcher.addOnSyncStateChangedListener(listener);
        // Added twice on purpose: one update is seen exactly once, so adding the same listener
        // again gives no second delivery.
        dispatcher.addOnSyncStateChangedListener(listener);
        try {
            Thread worker = new Thread(() -> dispatcher.updateSyncState(CodeMode.SyncState.CONNECTING));
            worker.start();
            // join makes sure the update has been posted before idle runs the main looper's queue
            // and delivers it.
            worker.join();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(CodeMode.SyncState.CONNECTING, dispatcher.getSyncState());
            assertEquals(1, seen.size());
            assertEquals(CodeMode.SyncState.CONNECTING + "@main", seen.get(0));

            dispatcher.tearDown();
            assertEquals(CodeMode.SyncState.NONE, dispatcher.getSyncState());
            assertEquals(false, dispatcher.isSyncing());
        } finally {
            dispatcher.removeOnSyncStateChangedListener(listener);
        }
    }
}
