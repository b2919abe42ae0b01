package com.ixlaren.memobile.fragment.recentcontacts;

import android.util.Pair;

import com.ixlaren.memobile.CommonCallback;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Session;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

/**
 * 预发送消息缓存处理IModel
 *
 */
public interface ICacheReleaseModel {

    /**
     * 预发送消息缓存处理
     */
    void releaseMsgCache();

    /**
     * 静默发送ChatBean消息
     *
     * @param chatBean      消息
     * @param trace         trace标记
     * @param updateSession 是否更新Session
     * @param reissue       是否重发
     * @param callback      回调处理
     */
    void silentlySendChatMessage(ChatBean chatBean, boolean trace,
                                 boolean updateSession,
                                 boolean reissue,
                                 CommonCallback<ChatBean> callback);

    /**
     * 静默发送Message消息
     *
     * @param message       消息
     * @param trace         trace标记
     * @param updateSession 是否更新Session
     * @param reissue       是否重发
     * @param callback      回调处理
     */
    void silentlySendMessage(Message message, boolean trace,
                             boolean updateSession,
                             boolean reissue,
                             CommonCallback<ChatBean> callback);

    /**
     * Posts the events for a sent bean on the calling thread. The Io variant does the same work
     * under RxSchedulers.io().
     */
    void onSilentlySuccess(ChatBean bean);

    void onIoSilentlySuccess(ChatBean bean);

    /**
     * msgId is looked up in the message store, and an unknown id posts nothing.
     */
    void onSilentlyFail(String msgId, Throwable throwable);

    void onIoSilentlyFail(String msgId, Throwable throwable);

    /**
     * bytesRead and contentLength are passed unchanged to the upload info of the progress event.
     */
    void onSilentlyProgress(String msgId, long bytesRead, long contentLength);

    void onIoSilentlyProgress(String msgId, long bytesRead, long contentLength);

    /**
     * second is true only when the message is the session's last message; first is null when no
     * session exists.
     */
    Pair<Session, Boolean> isNecessaryUpdateSession(String chatId, String toUpdateMsgId);

}
