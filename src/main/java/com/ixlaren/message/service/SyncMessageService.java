/*
 * Declares message syncing: a remote listing of JsonObject records given an offline time, a
 * dispatch reporting through a SyncingListener, and a latest-sync-id lookup per session.
 */
package com.ixlaren.message.service;

import com.google.gson.JsonObject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Session;

import java.util.List;

public interface SyncMessageService {
    void remoteList(Long offlineTime, ActionListener<List<JsonObject>> listener);

    void dispatchSyncing(SyncingListener listener);

    String latestSyncIdFromMessageTable(String sessionId);

    /**
     * Callbacks for dispatchSyncing covering start, per-session progress and results, failures,
     * and completion.
     */
    public interface SyncingListener {
        void onStart();

        void onProgress(int index, int size);

        void onSessionQuery(Session session, List<Message> lst);

        void onSessionQueryFailed(int sessionIndex);

        void onComplete();

        void onListSessionFailed(Throwable e);
    }
}
