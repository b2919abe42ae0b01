/*
 * Resends messages held in the message cache and turns each send result into events for chat
 * screens and the recent list. releaseMsgCache picks between two send paths for each cached
 * message. Success posts a ChatDestroySuccessEvent, and failure or upload progress posts a fail or
 * uploading event after looking up the stored message. A SessionUpdateEvent follows only when the
 * session needs a refresh: on success when the send reports a session update, and on failure or
 * progress when the message is the session's last one. The Io variants run the same handlers on
 * the io scheduler. The three services are injected fields, while chatService is created here.
 */
package com.ixlaren.memobile.fragment.recentcontacts;

import android.text.TextUtils;
import android.util.Pair;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.CommonCallback;
import com.ixlaren.memobile.activity.chat.ChatModel;
import com.ixlaren.memobile.activity.chat.ChatPresenter;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.event.ChatDestroyFailEvent;
import com.ixlaren.memobile.event.ChatDestroySuccessEvent;
import com.ixlaren.memobile.event.ChatDestroyUploadingEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.SessionUpdateEvent;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.mapper.SessionMapper;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MessageCache;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.MessageCacheService;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.mmbusinesslogiclayer.mapper.MessageMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.SessionInfo;
import com.ixlaren.mmbusinesslogiclayer.mapper.SessionInfoMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.persistencelayer.http.rx.DefaultSubscriber;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 预发送消息缓存处理Model
 */
@SuppressWarnings("ALL")
public class CacheReleaseModel extends BaseModel implements ICacheReleaseModel {

    @Inject
    MessageCacheService cacheService;

    @Inject
    MessageService messageService;

    @Inject
    SessionService sessionService;

    private ChatModel chatService = new ChatModel();

    @Override
    public void releaseMsgCache() {
        // A null or empty cache makes this a no-op.
        List<MessageCache> cacheList = cacheService.loadCache();
        if (cacheList != null && !cacheList.isEmpty()) {
            VLogger.d("releaseMsgCache size is " + cacheList.size());
            MessageMapper mapper = new MessageMapper();
            for (MessageCache cache : cacheList) {
                Message message = cache.getMessage();
                // Cache entries without a message are skipped.
                if (message != null) {
                    MsgType msgType = MsgType.create(message.getMsgType());
                    // Attachment messages whose message map has no "attachId" are turned into a
                    // ChatBean and sent through silentlySendChatMessage. Any other message,
                    // including attachments that already have an attachId, goes through
                    // silentlySendMessage. Both paths pass trace, updateSession and reissue as
                    // true and no callback.
                    boolean attachmentMsg = MsgType.attachmentMsg(msgType);
                    if (attachmentMsg && message.getMessage().get("attachId") == null) {
                        ChatBean chatBean = mapper.transform(message);
                        this.silentlySendChatMessage(chatBean, true, true, true, null);
                    } else {
                        this.silentlySendMessage(message, true, true, true, null);
                    }
                }
            }
        }
    }

    @Override
    public void silentlySendChatMessage(ChatBean chatBean, boolean trace, boolean updateSession, boolean reissue, CommonCallback<ChatBean> callback) {
        if (chatBean != null) {
            // Events are posted on the io thread through onIoSilentlySuccess, while the caller's
            // callback runs right away, so it may run before those events are posted.
            this.chatService.sendChatMessage(chatBean, trace, updateSession, reissue, new ActionListener<ChatBean>() {

                @Override
                public void onResponse(ChatBean chatBean) {
                    onIoSilentlySuccess(chatBean);
                    if (callback != null) {
                        callback.onResult(chatBean);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Failure is keyed by the bean's server message id, which
                    // notifyChatOrRecentWithNoBean then looks up in the message store.
                    onIoSilentlyFail(chatBean.getMsgSvrId(), throwable);
                    if (callback != null) {
                        callback.onException(throwable);
                    }
                }
            });
        }
    }

    @Override
    public void silentlySendMessage(Message message, boolean trace, boolean updateSession, boolean reissue, CommonCallback<ChatBean> callback) {
        if (message != null) {
            // Unlike the ChatBean path, the handlers run directly on the listener's thread. The
            // listener comes before the flags here, with false as the first flag.
            this.chatService.sendChatMessage(message, new ActionListener<ChatBean>() {

                @Override
                public void onResponse(ChatBean chatBean) {
                    onSilentlySuccess(chatBean);
                    if (callback != null) {
                        callback.onResult(chatBean);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    onSilentlyFail(message.getId(), throwable);
                    if (callback != null) {
                        callback.onException(throwable);
                    }
                }
            }, false, trace, updateSession, reissue);
        }
    }

    @Override
    public void onSilentlySuccess(ChatBean bean) {
        // 1/3.发送含有chatDestroy -- 成功
        ChatDestroySuccessEvent successEvent = new ChatDestroySuccessEvent(bean);
        // Posted first, whether or not a session update follows.
        EventManager.postEvent(successEvent, false);
        // 2.需要更新 -> 判断
        boolean updateSuc = bean.getExtras().getBoolean("messageUpdateSessionSuccess", false);
        if (updateSuc) {
            Session session = this.sessionService.get(bean.getChatId());
            if (session != null) {
                SessionMapper mapper = new SessionMapper();
                RecentContactsBean transform = mapper.transform(session);
                // 2.1/3.发送更新事件
                EventManager.postEvent(new SessionUpdateEvent(transform), false);
            }
        }
    }

    @Override
    public void onIoSilentlySuccess(final ChatBean bean) {
        // The Void result is null; DefaultSubscriber receives completion or any error, so nothing
        // is returned to the caller.
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                onSilentlySuccess(bean);
                return null;
            }
        }).subscribeOn(RxSchedulers.io()).subscribe(new DefaultSubscriber());
    }

    @Override
    public void onSilentlyFail(String msgId, Throwable throwable) {
        // 1.发送含有chatDestroy -- 失败
        Object failEvent = new ChatDestroyFailEvent(msgId);
        // The fail event carries only the id, so the session check has to load the message to find
        // its chat.
        notifyChatOrRecentWithNoBean(msgId, failEvent);
    }

    @Override
    public void onIoSilentlyFail(String msgId, Throwable throwable) {
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                onSilentlyFail(msgId, throwable);
                return null;
            }
        }).subscribeOn(RxSchedulers.io()).subscribe(new DefaultSubscriber());
    }

    private void notifyChatOrRecentWithNoBean(String msgId, Object iEvent) {
        // When the id is not in the message store, neither the given event nor a session update is
        // posted.
        Message message = this.messageService.get(msgId);
        if (message != null) {
            EventManager.postEvent(iEvent, false);
            // 判断是否需要更新最近聊天列表
            SessionInfo sessionInfo = new SessionInfoMapper().transform(message);
            if (sessionInfo != null) {
                // A session update is posted only when this message is the session's last one. For
                // example, with the last message "m2", a failure of "m2" refreshes the row, but a
                // failure of "m1" does not.
                Pair<Session, Boolean> pair = isNecessaryUpdateSession(sessionInfo.getChatId(), message.getId());
                if (pair.second) {
                    RecentContactsBean transform = new SessionMapper().transform(pair.first);
                    EventManager.postEvent(new SessionUpdateEvent(transform), false);
                }
            }
        }
    }

    @Override
    public void onSilentlyProgress(String msgId, long bytesRead, long contentLength) {
        // Progress goes through the same lookup, so progress for an unknown id is dropped.
        SimpleMap uploadInfo = ChatPresenter.getUploadInfo(msgId, bytesRead, contentLength);
        Object iEvent = new ChatDestroyUploadingEvent(uploadInfo);
        notifyChatOrRecentWithNoBean(msgId, iEvent);
    }

    @Override
    public void onIoSilentlyProgress(final String msgId, final long bytesRead, final long contentLength) {
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                onSilentlyProgress(msgId, bytesRead, contentLength);
                return null;
            }
        }).subscribeOn(RxSchedulers.io()).subscribe(new DefaultSubscriber());
    }

    @Override
    public Pair<Session, Boolean> isNecessaryUpdateSession(String chatId, String toUpdateMsgId) {
        // The first part of the pair is the session, or null if there is none. The second part is
        // true only when the session's last message id equals toUpdateMsgId, and TextUtils.equals
        // also treats two null ids as equal. A session with no last message yields false.
        Session session = this.sessionService.get(chatId);
        if (session == null) {
            return new Pair<>(null, false);
        }
        Message lastMessage = session.getLastMessage();
        if (lastMessage != null) {
            String lastId = lastMessage.getId();
            if (TextUtils.equals(lastId, toUpdateMsgId)) {
                return new Pair<>(session, true);
            }
        }
        return new Pair<>(session, false);
    }
}
