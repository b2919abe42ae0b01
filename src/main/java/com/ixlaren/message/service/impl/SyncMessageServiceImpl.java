package com.ixlaren.message.service.impl;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.global.service.IMServiceEntrance;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.request.ListMessageRequest;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.message.service.SyncMessageService;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.message.util.SessionParser;
import com.ixlaren.threadPool.ThreadPool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Offline sync after login: the server's last contacts since the last session time, then for each
 * of them the messages after the chat's last sync id, then "ready".
 */
public class SyncMessageServiceImpl extends IMServiceEntrance implements SyncMessageService {

    /**
     * How many messages one listMessage request of the sync pulls at most; a chat synced before
     * pulls page after page up to its last message.
     */
    private static final String SYNC_LIMIT = "50";

    @Inject
    MessageService messageService;
    @Inject
    SessionService sessionService;
    @Inject
    ThreadPool threadPool;

    @Override
    public void remoteList(Long offlineTime, final ActionListener<List<JsonObject>> listener) {
        JimRequest request = JimRequest.newRequest("listLastContact");
        request.putData("time", offlineTime == null ? 0L : offlineTime);
        execute(request, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                }
                Type type = new TypeToken<List<JsonObject>>() {
                }.getType();
                List<JsonObject> list = response.asClass("list", type);
                listener.onResponse(list == null ? new ArrayList<JsonObject>() : list);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Runs on the generic pool, so the listener is called from there.
     */
    @Override
    public void dispatchSyncing(final SyncingListener listener) {
        threadPool.generic().execute(new Runnable() {
            @Override
            public void run() {
                syncing(listener);
            }
        });
    }

    private void syncing(SyncingListener listener) {
        listener.onStart();
        List<JsonObject> remote;
        try {
            PlainActionFuture<List<JsonObject>> future = PlainActionFuture.newFuture();
            remoteList(messageService.getLastSessionTime(), future);
            remote = future.actionGet();
        } catch (Throwable e) {
            listener.onListSessionFailed(e);
            return;
        }
        int size = remote.size();
        long lastTime = 0;
        for (int i = 0; i < size; i++) {
            listener.onProgress(i + 1, size);
            try {
                Session session = toSession(remote.get(i));
                List<Message> messages = pullMessages(session);
                sessionService.create(session);
                Message last = session.getLastMessage();
                if (last != null) {
                    messageService.updateLastSessionSyncId(session.getSessionId(), last.getId(), last.getTime());
                    lastTime = Math.max(lastTime, last.getTime());
                }
                listener.onSessionQuery(session, messages);
            } catch (Throwable e) {
                JimLog.error("同步会话失败: " + remote.get(i), e);
                listener.onSessionQueryFailed(i);
            }
        }
        messageService.updateLastSessionTime(lastTime);
        try {
            messageService.ready();
        } catch (Throwable e) {
            JimLog.error("ready失败", e);
        }
        listener.onComplete();
    }

    /**
     * A last contact as a Session: id, name, type and time come from its last message.
     */
    private Session toSession(JsonObject item) {
        Session session = GsonUtils.toClass(item, Session.class);
        Message last = session.getLastMessage();
        if (last != null) {
            if (last.getBiz() == null) {
                last.setBiz(session.getBiz() == null ? "message" : session.getBiz());
            }
            SessionParser.SessionInfo info = SessionParser.parse(last);
            session.setSessionId(info.chatId);
            session.setSessionName(info.chatName);
            session.setType(last.getType());
            session.setSessionTime(last.getTime());
        }
        return session;
    }

    /**
     * The messages of the session after its last sync id, up to its last message; the latest
     * SYNC_LIMIT ones when nothing was synced yet. Nothing is pulled when the last message is
     * already the sync point.
     */
    private List<Message> pullMessages(Session session) {
        Message last = session.getLastMessage();
        String chatId = session.getSessionId();
        if (last == null || chatId == null) {
            return Collections.emptyList();
        }
        String syncId = messageService.getLastSessionSyncId(chatId);
        if (syncId == null) {
            syncId = latestSyncIdFromMessageTable(chatId);
        }
        if (syncId != null && syncId.equals(last.getId())) {
            return Collections.emptyList();
        }
        ListMessageRequest request = new ListMessageRequest();
        request.setId(chatId);
        request.setType(session.getType());
        request.setLimit(SYNC_LIMIT);
        if (syncId == null) {
            request.setOrder("desc");
        } else {
            request.setFromId(syncId);
            request.setOrder("asc");
        }
        List<Message> messages = new ArrayList<>();
        List<Message> page = messageService.list(request, true);
        while (page != null && !page.isEmpty()) {
            messages.addAll(page);
            String pageLastId = page.get(page.size() - 1).getId();
            if (syncId == null || page.size() < Integer.parseInt(SYNC_LIMIT) || pageLastId.equals(last.getId())) {
                break;
            }
            request.setFromId(pageLastId);
            page = messageService.list(request, true);
        }
        return messages;
    }

    /**
     * The id of the latest message of the session stored from the server; null when there is
     * none (ids made locally are not sync points).
     */
    @Override
    public String latestSyncIdFromMessageTable(String sessionId) {
        Message message = messageService.latestMsg(sessionId);
        if (message == null || MsgUtils.isLocalId(message.getId())) {
            return null;
        }
        return message.getId();
    }
}
