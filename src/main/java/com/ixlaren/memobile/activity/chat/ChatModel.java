/*
 * ChatModel is the storage and transport side of a chat screen. It loads pages of stored messages
 * and sends, resends, forwards, retracts and deletes messages. It keeps each session's last
 * message in line with those changes and finds attachment files on the device. Most methods wrap
 * their service calls in Observable.fromCallable composed with RxSchedulers.io2Main and answer
 * through an ActionListener, while loadChatDataInfo answers before it returns. A send runs
 * chatBean2Message (map, optionally store, optionally update the session), then either caches the
 * message while the user is offline or goes through strategySend. It ends in the Message overload
 * of sendChatMessage, whose ActionMaxRunner calls msgService.send and maps the result through
 * sendMsgSuccess.
 */
package com.ixlaren.memobile.activity.chat;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.JimResponse;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.bean.ChatImgInfo;
import com.ixlaren.memobile.activity.chat.bean.SimpleTarget;
import com.ixlaren.memobile.activity.chat.bean.SplitChatFileInfo;
import com.ixlaren.memobile.activity.chat.strategy.MsgHandleStrategy;
import com.ixlaren.memobile.activity.chat.strategy.StrategyManager;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.event.LocalMessageChangedEvent;
import com.ixlaren.memobile.event.sync.NodeConnectHelper;
import com.ixlaren.memobile.fragment.recentcontacts.SyncModel;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.mapper.SessionMapper;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MessageCache;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.MessageCacheService;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.http.ActionMaxRunner;
import com.ixlaren.mmbusinesslogiclayer.http.RxCancelableAdapter;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.http.cb.NullableListener;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.mmbusinesslogiclayer.http.ex.UploadException;
import com.ixlaren.mmbusinesslogiclayer.mapper.ApplySessionSettingHelper;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.MessageMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.ChatBuilder;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.TimeTagLoader;
import com.ixlaren.mmbusinesslogiclayer.message.TransportStatus;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.FileBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.ixlaren.mmbusinesslogiclayer.utils.DateUtils;
import com.ixlaren.mmbusinesslogiclayer.utils.FileSupport;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.settings.service.SettingService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscription;

/**
 * Its four injected services are used by the storage calls below; they are not set anywhere in
 * this class, so they must be filled before any method that uses them runs.
 */
public class ChatModel extends BaseModel implements ChatContract.IChatModel {
    /**
     * Page size used when loadChatDataInfo is called without a limit: ten messages per call.
     */
    private static final int CHAT_LOAD_LIMIT = 10;
    /**
     * Passed as the first constructor argument of ActionMaxRunner for a normal send; the retract
     * runner in doRetractMsg uses a constructor without this count.
     */
    private static final int MAX_TRY = 1;


    @Inject
    MessageService msgService;
    @Inject
    SessionService sessionService;
    @Inject
    MessageCacheService messageCacheService;
    @Inject
    SettingService settingService;

    /**
     * Wraps the caller's listener for a send and adds one side effect: on listed failure types it
     * marks the stored message, looked up by the id given at construction, as failed before
     * passing the error on.
     */
    private class BizAndUploadListener implements ProgressListener<ChatBean> {
        private ActionListener<ChatBean> listener;
        private String msgId;

        private BizAndUploadListener(ActionListener<ChatBean> listener, String msgId) {
            this.listener = listener;
            this.msgId = msgId;
        }

        @Override
        public void onProgress(long bytesRead, long contentLength) {
            // Progress reaches the caller only when the caller's listener also implements
            // ProgressListener; a plain ActionListener gets no progress calls.
            if (listener != null && listener instanceof ProgressListener) {
                ((ProgressListener)listener).onProgress(bytesRead, contentLength);
            }
        }

        @Override
        public void onResponse(ChatBean chatBean) {
            // A null caller listener is allowed; results are then dropped.
            if (listener != null) {
                listener.onResponse(chatBean);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            // An upload that broke off (its file gone, the connection lost) fails with an
            // IOException; it is failed as well, not left sending.
            if (throwable instanceof UploadException
                    || throwable instanceof BizException || throwable instanceof IOException) {
                // The status is written before the caller hears of the failure, so a caller that
                // reloads on failure sees FAILURE; when no stored message has this id, only the
                // callback happens.
                Message message = msgService.get(msgId);
                if (message != null) {
                    message.setTransportStatus(TransportStatus.FAILURE.code());
                    msgService.update(message);
                }
            }
            // Failures of any other type still reach the listener, but the stored transport status
            // is left as it was.
            if (listener != null) {
                listener.onFailure(throwable);
            }
        }
    }


    /**
     * The res and key arrays in each group are parallel: key i labels res i, and the loops in
     * initNavigationBar run over the res array's length, so each key array must be at least as
     * long as its res array.
     */
    private int[] nBarFloatRes = {
            R.string.navigationbarbean_titletext_textsize
            ,R.string.navigationbarbean_buttontext_textsize
            ,R.string.navigationbarbean_arrowtext_padding
            ,R.string.navigationbarbean_onlyimage_padding
    };
    private String[] nBarFloatKey = {
            "titleSize","backSize","backPadding","settingPadding"
    };
    private int[] nBarImageRes = {
            R.drawable.navigation_setting
    };
    private String[] nBarImageKey = {
            "navigationSetting"
    };
    private int[] nBarStringRes = {
            R.string.message
    };
    private String[] nBarStringKey = {
            "back"
    };
    /**
     * Builds one map for the navigation bar. The size and padding entries and the "back" entry
     * hold text read through ResourcesUtil. The image entry holds the drawable resource id itself,
     * so "navigationSetting" maps to the int R.drawable.navigation_setting rather than to a loaded
     * drawable.
     */
    @Override
    public SimpleMap initNavigationBar() {
        Context context = CoreApplication.getAppContext();
        SimpleMap simpleMap = new SimpleMap();
        // One index is reused by the three loops; each loop resets it to zero.
        int i;
        for (i=0;i<nBarFloatRes.length;i++){
            simpleMap.put(nBarFloatKey[i], ResourcesUtil.getResourcesString(context, nBarFloatRes[i]));
        }
        for (i=0;i<nBarImageRes.length;i++){
            simpleMap.put(nBarImageKey[i], nBarImageRes[i]);
        }
        for (i=0;i<nBarStringRes.length;i++){
            simpleMap.put(nBarStringKey[i], ResourcesUtil.getResourcesString(context, nBarStringRes[i]));
        }
        return simpleMap;
    }

    @Override
    public void loadChatDataInfo(String targetId, String fromId, ActionListener<List<ChatBean>> loadListener) {
        loadChatDataInfo(targetId, fromId, CHAT_LOAD_LIMIT, loadListener);
    }

    /**
     * Runs on the caller's thread with no Rx step, so the listener is called before this method
     * returns; the listener must be non-null.
     */
    @Override
    public void loadChatDataInfo(String targetId, String fromId, int limit, ActionListener<List<ChatBean>> loadListener) {
        // The list from the service is reversed before mapping, so the caller gets the opposite
        // order to the query's.
        List<Message> messages = msgService.listWithLimit(targetId, fromId, limit, true);
        if (messages == null) {
            // A null result becomes an empty list, so the listener never receives null.
            loadListener.onResponse(new ArrayList<>());
        } else {
            Collections.reverse(messages);
            MessageMapper msgMapper = new MessageMapper();
            loadListener.onResponse(msgMapper.transform(messages));
        }
    }

    @Override
    public void sendChatMessage(ChatBean chatBean, ActionListener<ChatBean> listener) {
        // The short form stores the message, updates the session and allows the offline cache.
        sendChatMessage(chatBean, true, true, listener);
    }

    @Override
    public void sendChatMessage(ChatBean chatBean, boolean trace, boolean updateSession, ActionListener<ChatBean> listener) {
        sendChatMessage(chatBean, trace, updateSession, true, listener);
    }

    @Override
    public void sendChatMessage(ChatBean chatBean, boolean trace, boolean updateSession, boolean reissue, ActionListener<ChatBean> listener) {
        // The failure marker looks the message up by the bean's getMsgSvrId value, which must
        // match the id the stored Message is found by.
        final BizAndUploadListener bizListener = new BizAndUploadListener(listener, chatBean.getMsgSvrId());

        // Mapping happens at once; storing and the session update run when the Observable is
        // subscribed, and the offline check and send follow in the subscriber.
        chatBean2Message(chatBean, trace, updateSession)
                .compose(RxSchedulers.io2Main())
                .subscribe(
                        message -> {
                            // When the message goes into the offline cache, nothing further is
                            // called on the listener from this method.
                            if (!cacheIfNodeNotConnected(message, trace, reissue)) {
                                strategySend(message, trace, updateSession, reissue, bizListener);
                            }
                        },
                        bizListener::onFailure
                );
    }

    private void strategySend(Message message, boolean trace, boolean updateSession, boolean reissue, ActionListener<ChatBean> sendListener) {
        // The strategy is picked from the message's type and body; each strategy emits holders
        // that either carry progress or mark the prepared message as ready.
        MsgHandleStrategy strategy = StrategyManager.getStrategy(message.getMsgType(), message.getMessage());
        strategy.apply(message, trace)
                .subscribeOn(RxSchedulers.io())
                .doOnNext(holder -> {
                    // Runs on the thread the holders are emitted on, before the switch to the main
                    // scheduler, so the write is done before the send starts.
                    if (holder.success) {
                        // Only a stored message (trace) is rewritten, and only when the holder
                        // reports content, taking the holder's message as the stored row.
                        if (trace && holder.contentLength > 0) {
                            msgService.update(holder.message);
                        }
                    }
                })
                // Progress comes faster than the main thread takes it; only the latest counts.
                .onBackpressureLatest()
                .observeOn(RxSchedulers.main())
                .subscribe(
                    holder -> {
                        // A success holder starts the real send through the Message overload; the
                        // holders before it only carry progress counts.
                        if (holder.success) {
                            // This overload checks the connection again, so a message whose
                            // preparation outlasted the connection is cached there instead of
                            // sent.
                            sendChatMessage(message, sendListener, true, trace, updateSession, reissue);
                        } else if (sendListener instanceof ProgressListener) {
                            ((ProgressListener) sendListener).onProgress(holder.bytesRead, holder.contentLength);
                        }
                    },
                    sendListener::onFailure
                );
    }

    /**
     * Mapping is eager; everything after fromCallable runs on subscription, on the io scheduler
     * once composed.
     */
    private Observable<Message> chatBean2Message(ChatBean chatBean, boolean trace, boolean updateSession) {
        // Built on the caller's thread, before the chat's list binds the bean and its holder writes
        // into the bean's body; the io work below has the message's own copy.
        Message message = new MessageMapper().untransformed(chatBean);
        // An error thrown by create or by the session update ends the Observable and reaches the
        // subscriber's error action.
        return Observable.fromCallable((Callable<Message>) () -> {
            // 保存消息
            if (trace) {
                msgService.create(message);
            }

            // Uses the non-strict form, so the new message becomes the session's last message
            // whatever the session held.
            if (updateSession) {
                updateSessionWithMsg(message);
            }

            return message;
        });
    }

    /**
     * Loads the target's session or builds a new one, then decides whether the message may replace
     * the session's last message. Returns true when the session was written. Example: strictCheck
     * is true and oldMsgId is the local id of a message being sent, but a newer message has since
     * become last; the ids differ, so nothing is written and the result is false.
     */
    @Override
    public boolean updateSessionWithMsg(Message message, String oldMsgId, boolean strictCheck) {
        String targetId = message.getTargetId();
        String targetName = message.getTargetName();
        String type = message.getType();

        Session session  = sessionService.get(targetId);
        // A new session gets type, id, name and the current time, and the stored settings applied;
        // an existing session keeps its own time.
        if( null == session ){
            session = new Session();
            session.setType(type);
            session.setSessionId(targetId);
            session.setSessionName(targetName);
            session.setSessionTime(System.currentTimeMillis());
            ApplySessionSettingHelper.apply2Session(settingService, session);
        }

        // Stays null when the session has no last message, which passes the strict check.
        String lastMessageId = null;
        Message lastMessage = session.getLastMessage();
        if (lastMessage != null) {
            lastMessageId = lastMessage.getId();
        }

        boolean updated = true;
        // Replace when not strict, when there is no last message, or when the last message is
        // still the one this message stands in for.
        if (!strictCheck || lastMessageId == null || TextUtils.equals(lastMessageId, oldMsgId)) {
            session.setLastMessage(message);

            // The same call stores both a new session and an existing one.
            sessionService.create(session);
        } else {
            updated = false;
        }

        return updated;
    }

    private void updateSessionWithMsg(Message message) {
        updateSessionWithMsg(message, null, false);
    }

    @Override
    public void deleteMsg(final String targetId, final String msgId, final ActionListener<Boolean> listener) {
        // The delegate wraps the caller's listener and is what both callbacks report through.
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        // Takes the asynchronous delete that reports through a callback, unlike deleteLocalMsg,
        // which calls the single-argument delete inside fromCallable.
        msgService.delete(msgId, false, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse data) {
                // The session is fixed before the caller hears of success, so a reload in the
                // callback sees the new last message.
                afterDeleteMsg(targetId, msgId);

                delegate.onResponse(true);
            }

            @Override
            public void onFailure(Throwable throwable) {
                delegate.onFailure(throwable);
            }
        });
    }

    /**
     * Keeps a session's last message valid after a delete; it does nothing when there is no
     * session for the chat.
     */
    private void afterDeleteMsg(String chatId, String msgId) {
        Session session = sessionService.get(chatId);
        if (session == null) {
            return;
        }

        Message lastMesg = session.getLastMessage();
        // A recount happens only when the deleted message was the last one, or when the session
        // has none at all.
        if (lastMesg == null
                || TextUtils.equals(lastMesg.getId(), msgId)) {
            SyncModel syncModel = new SyncModel();
            // Finds the newest remaining message for the chat; it may be null when the chat is now
            // empty.
            Message newest = syncModel.latestMsgOfUser(chatId, null, null);
            // The save is skipped only when both are null, since nothing would change; a null
            // newest with a non-null last clears the last message.
            if (newest != null || lastMesg != null) {
                session.setLastMessage(newest);
                sessionService.createNotAssociate(session);
            }
        }
    }

    @Override
    public void deleteLocalMsg(String chatId, String msgId, ActionListener<Boolean> listener) {
        // The delete and the session fix both run inside the callable, in that order; the listener
        // must be non-null.
        Observable.fromCallable((Callable<Boolean>) () -> {
            msgService.delete(msgId);

            afterDeleteMsg(chatId, msgId);

            return true;
        }).compose(RxSchedulers.io2Main()).subscribe(
                listener::onResponse,
                listener::onFailure
        );
    }

    @Override
    public void sendRetractMessage(ChatBean chatBean, ActionListener<ChatBean> listener) {
        // The retract message is stored (trace on) but does not touch the session here;
        // doRetractMsg then runs with trace and storeChat both true.
        chatBean2Message(chatBean, true, false)
                .compose(RxSchedulers.io2Main())
                .subscribe(
                        chatMsg -> doRetractMsg(chatMsg, true, true, listener),
                        listener::onFailure
                );
    }

    @Override
    public boolean isMsgSupportCache(int msgType) {
        // Returns true for every type, so cacheIfNodeNotConnected depends only on the connection,
        // reissue and trace.
        return true;
    }

    @Override
    public void updateMsgAttachmentStatus(List<String> msgIds,
                                          String status,
                                          ActionListener<Boolean> listener) {
        // Three outcomes: null ids or null status give false with no write, an empty list gives
        // true with no write, and anything else is written in one batch call.
        Observable.fromCallable((Callable<Boolean>) ()-> {
            if (msgIds == null || status == null) {
                return false;
            } else if (msgIds.isEmpty()) {
                return true;
            } else {
                msgService.updateMessagesAttachmentStatus(msgIds, status);
                return true;
            }
        })
                .compose(RxSchedulers.io2Main())
                .subscribe(
                success -> {
                    // The listener is optional here; a null listener just drops the result.
                    if (listener != null) {
                        listener.onResponse(success);
                    }
                },
                throwable -> {
                    if (listener != null) {
                        listener.onFailure(throwable);
                    }
                });
    }

    @Override
    public void updateMsgAttachmentStatus(String msgId,
                                          String status,
                                          ActionListener<Boolean> listener) {
        // The single-id form always passes a non-null list, so only a null status makes it answer
        // false.
        updateMsgAttachmentStatus(Collections.singletonList(msgId), status, listener);
    }

    @Override
    public void getChatImgList(final String chatId, final String msgId, final ActionListener<List<ChatImgInfo>> listener) {
        Observable.fromCallable(new Callable<List<ChatImgInfo>>() {
            @Override
            public List<ChatImgInfo> call() throws Exception {
                // Lists image-type messages of the chat relative to msgId; a null result becomes
                // an empty list.
                List<Message> msgList = msgService.listWithMsgType(chatId, msgId, MsgType.IMG.getKeyCode(), false);
                // The mapper is built for this chat id and turns each message into a ChatImgInfo.
                return msgList == null ? new ArrayList<>() : new MessageChatFileMapper(chatId).transform(msgList);
            }
        }).compose(RxSchedulers.io2Main())
                .subscribe(new Action1<List<ChatImgInfo>>() {
                    @Override
                    public void call(List<ChatImgInfo> chatImgInfoList) {
                        listener.onResponse(chatImgInfoList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }

    /**
     * Collects file messages of the given types around a baseline message, in up to three parts: a
     * left part, a right part and the baseline itself. Returns a Cancelable built from the
     * subscription, so the caller can unsubscribe before the listener is called.
     */
    @Override
    public Cancelable queryChatFileList(final String chatId, final int[] msgTypeArr, final String baselineId, final boolean includeSelf, final int leftRecords, final int rightRecords, final ActionListener<SplitChatFileInfo> listener) {
        Subscription subscription = Observable.fromCallable((Callable<SplitChatFileInfo>) () -> {
            SplitChatFileInfo chatFileInfo = new SplitChatFileInfo();
            MessageChatFileMapper mapper = new MessageChatFileMapper(chatId);
            // A count of zero or less skips that side's query, leaving that part of the result
            // unset. Example: left 0, right 5, includeSelf true queries only the right side and
            // the baseline.
            if (leftRecords>0) {
                // The left query passes the baseline as the fourth argument with the last flag
                // true, and its list is reversed before mapping.
                List<Message> msgList = msgService.listMessages(chatId, null, false, baselineId, false, msgTypeArr, leftRecords, true);
                if (msgList != null) {
                    Collections.reverse(msgList);

                    chatFileInfo.setLeftChatImgInfo(mapper.transform(msgList));
                }
            }

            if (rightRecords>0) {
                // The right query passes the baseline as the second argument with the last flag
                // false and keeps the returned order.
                List<Message> msgList = msgService.listMessages(chatId, baselineId, false, null, false, msgTypeArr, rightRecords, false);
                if (msgList != null) {
                    chatFileInfo.setRightChatImgInfo(mapper.transform(msgList));
                }
            }

            if (includeSelf) {
                // The baseline message is fetched by chat and id and mapped on its own, only when
                // includeSelf is set.
                Message mesgInfo = msgService.get(chatId, baselineId);
                if (mesgInfo != null) {
                    chatFileInfo.setBaselineChatImageInfo(mapper.transform(mesgInfo));
                }
            }

            return chatFileInfo;
        }).compose(RxSchedulers.io2Main()).subscribe(
                o -> listener.onResponse(o),
                listener::onFailure
        );

        return new RxCancelableAdapter(subscription);
    }

    /**
     * Does not send anything: it resets the bean in place for a new attempt and hands the same
     * bean back, for the caller to pass to a send.
     */
    @Override
    public void reSend(final ChatBean chatBean, final ActionListener<ChatBean> listener) {
        Observable.fromCallable(new Callable<ChatBean>() {
            @Override
            public ChatBean call() throws Exception {
                // A null bean becomes a BizException, delivered through onFailure.
                if (chatBean == null) {
                    throw new BizException("重发聊天信息为空！");
                }

                String chatId = chatBean.getChatId();
                // One timestamp feeds the message time, the read time, the time tag decision and
                // the display string, so all four agree.
                long msgTime = System.currentTimeMillis();
                chatBean.setMsgStatus(TransportStatus.SENDING);
                chatBean.setMsgTime(msgTime);
                chatBean.setMsgReadTime(msgTime);
                chatBean.setShowTimeTag(TimeTagLoader.get().showTimeTag(chatId, msgTime));
                chatBean.setMsgTimeStr(DateUtils.buildTime(msgTime));

                // For shake and attachment types the bean must carry a FileBean, since its status
                // is written below.
                FileBean fileBean = chatBean.getFileBean();

                MsgType msgType = chatBean.getMsgMediaType();
                if (MsgType.SHAKE == msgType) {
                    // 抖一抖修改附件的状态
                    fileBean.setFileStatus(AttachmentStatus.UnShake);
                }

                // If attachmentMsg also holds for SHAKE, Uploading wins, because it is set after
                // UnShake.
                boolean attachmentMsg = MsgType.attachmentMsg(msgType);
                if (attachmentMsg) {
                    fileBean.setFileStatus(AttachmentStatus.Uploading);
                }

                return chatBean;
            }
        }).compose(RxSchedulers.io2Main())
                .subscribe(new Action1<ChatBean>() {
                    @Override
                    public void call(ChatBean chatBean) {
                        listener.onResponse(chatBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }

    @Override
    public void getCurrentRecentBean(final String chatId, final ActionListener<RecentContactsBean> listener) {
        // The delegate from getNullableDelegate is used because the value may be null.
        final NullableListener<RecentContactsBean> delegate = getNullableDelegate(listener);
        Observable.fromCallable(new Callable<RecentContactsBean>() {
            @Override
            public RecentContactsBean call() throws Exception {
                Session session = sessionService.get(chatId);
                // No stored session gives a null value, not an error.
                return session == null ? null : new SessionMapper().transform(session);
            }
        }).compose(RxSchedulers.io2Main())
                .subscribe(new Action1<RecentContactsBean>() {
                    @Override
                    public void call(RecentContactsBean contactsBean) {
                        delegate.onResponse(contactsBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        delegate.onFailure(throwable);
                    }
                });
    }

    @Override
    public void canForward(final MsgType msgType,
                           final Map<String, Object> messageBody,
                           final ActionListener<String> listener) {
        // The short form checks that the raw file exists on the device for attachment types.
        canForward(msgType, messageBody, listener, false);
    }

    @Override
    public void canForward(final MsgType msgType, final Map<String, Object> messageBody,
                           final ActionListener<String> listener, boolean ignoreExistOfRaw) {
        // Checks run in order: type present, type forwardable, then, for attachment types unless
        // ignoreExistOfRaw, a local file. Each rejection reports a BizException.
        if (msgType == null) {
            listener.onFailure(new BizException("消息类型为空！"));
        } else {
            boolean canForward = MsgType.canForward(msgType);
            if (!canForward){
                listener.onFailure(new BizException("当前消息类型不能被转发！"));
            } else {
                // The forward id is made before the file check; on success the caller receives it
                // to pass to forward.
                final String forwardId = MsgUtils.generateLocalId();

                boolean attachmentMsg = MsgType.attachmentMsg(msgType);
                // Non-attachment types and the ignore flag answer at once, on the caller's thread.
                if (!attachmentMsg || ignoreExistOfRaw) {
                    // 不用检查文件是否存在，直接转发
                    listener.onResponse(forwardId);
                } else {
                    // 检查文件是否存在
                    String fileId = com.ixlaren.mmbusinesslogiclayer.utils.MsgUtils.getFileIdAndExt(messageBody)[0];
                    // Element 0 of the pair from getFileIdAndExt is the file id; an empty id
                    // rejects the forward.
                    if (TextUtils.isEmpty(fileId)) {
                        listener.onFailure(new BizException("当前消息类型缺少必要的参数！"));
                    } else {
                        // The lookup passes a null status, which enables the title-and-md5 step of
                        // the private lookup.
                        getChatFileByFileId(msgType, null, messageBody, new ActionListener<File>() {
                            @Override
                            public void onResponse(File data) {
                                // A null file and a failed lookup give the same message to the
                                // caller.
                                if (data == null) {
                                    listener.onFailure(new BizException("请先下载文件原文件后再转发!"));
                                } else {
                                    listener.onResponse(forwardId);
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                listener.onFailure(new BizException("请先下载文件原文件后再转发!"));
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void forward(final String forwardId,
                        final List<SimpleTarget> targetList,
                        final MsgType msgType,
                        final Map<String, Object> messageBody,
                        final ActionListener<ChatBean> listener) {
        // The short form requires the raw file on the device for attachment types.
        forward(forwardId, targetList, msgType, messageBody, listener, false);
    }

    @Override
    public void forward(final String forwardId,
                        final List<SimpleTarget> targetList,
                        final MsgType msgType,
                        final Map<String, Object> messageBody,
                        final ActionListener<ChatBean> listener,
                        boolean ignoreExistOfRaw) {
        // Failures of the sends started below also report through this delegate.
        final NullableListener<ChatBean> delegate = getNullableDelegate(listener);
        Observable.fromCallable(new Callable<List<ChatBean>>() {
            @Override
            public List<ChatBean> call() throws Exception {
                // With the check on, an attachment type must resolve to a local file, or the whole
                // forward fails before any bean is built.
                if (!ignoreExistOfRaw) {
                    if (MsgType.attachmentMsg(msgType)) {
                        File chatFileFile = getChatFileByFileId(msgType, null, messageBody);
                        if (chatFileFile == null) {
                            throw new BizException("请先下载文件原文件后再转发!");
                        } else {
                            // Writes the file's absolute path into the caller's map under
                            // "filePath"; the same map is then given to every target's builder.
                            messageBody.put("filePath", chatFileFile.getAbsolutePath());
                        }
                    }
                }

                List<ChatBean> chatBeanList = new ArrayList<>();
                // One bean per target, all sharing the same forwardId; an empty target list emits
                // nothing, and the listener is never called.
                for (SimpleTarget simpleTarget : targetList) {
                    ChatBuilder.Forward forwardBuilder = new ChatBuilder.Forward(msgType)
                            .targetId(simpleTarget.getTargetId())
                            .targetName(simpleTarget.getTargetName())
                            .forwardId(forwardId)
                            .chatType(simpleTarget.getChatType());
                    ChatBuilder.Forward forwardBuilder2 = forwardBuilder.messageBody(messageBody)
                            .ignoreExistOfRaw(ignoreExistOfRaw);

                    ChatBean returnChatBean = forwardBuilder2.build();

                    chatBeanList.add(returnChatBean);
                }

                return chatBeanList;
            }
        }).concatMap(new Func1<List<ChatBean>, Observable<ChatBean>>() {
            @Override
            public Observable<ChatBean> call(List<ChatBean> chatBeanList) {
                // Splits the list so that each bean reaches the subscriber as its own item.
                return Observable.from(chatBeanList);
            }
        }).compose(RxSchedulers.io2Main())
                .subscribe(new Action1<ChatBean>() {
                    @Override
                    public void call(ChatBean chatBean) {
                        // Each bean goes through the default send, so the listener gets one
                        // response or failure per target.
                        sendChatMessage(chatBean, delegate);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A BizException keeps its message; any other error is replaced by a
                        // generic BizException.
                        if (throwable instanceof BizException) {
                            delegate.onFailure(throwable);
                        } else {
                            delegate.onFailure(new BizException("转发消息出现异常!"));
                        }
                    }
                });
    }

    @Override
    public void saveAsPublic(File dest, ActionListener<File> listener) {
        // A new CommonModel is made per call.
        new CommonModel().saveAsPublic(dest, listener);
    }

    @Override
    public void markRead(final String chatId, final String msgId, final ActionListener<Boolean> listener) {
        final NullableListener<Boolean> delegate = getNullableDelegate(listener);
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Marks the chat as read locally, up to the given message as the service defines
                // it, and always reports true when no exception is thrown.
                msgService.setLocalRead(chatId, msgId);
                return true;
            }
        }).compose(RxSchedulers.io2Main()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                delegate.onResponse(aBoolean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                delegate.onFailure(throwable);
            }
        });
    }

    @Override
    public void getChatFileByFileId(final MsgType msgType,
                                    final AttachmentStatus fileStatus,
                                    final Map<String, Object> messageBody,
                                    final ActionListener<File> listener) {
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // The result may be null; it is passed to onResponse as is, and canForward reads
                // null as "download first".
                return getChatFileByFileId(msgType, fileStatus, messageBody);
            }
        }).compose(RxSchedulers.io2Main()).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                listener.onResponse(file);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                listener.onFailure(throwable);
            }
        });
    }

    /**
     * Finds the local file for an attachment, in up to three steps. First by file id and
     * extension. Then, only when the status is UploadSuccess or null, by the body's "title",
     * accepted when the body has no md5 or the md5 matches. Last, in the received-files store by
     * file id. Returns null when every step fails.
     */
    @Nullable
    private File getChatFileByFileId(MsgType msgType,
                                     AttachmentStatus fileStatus,
                                     Map<String, Object> messageBody) {
        // 获取fileId与fileExt
        String[] fileIdAndExt = com.ixlaren.mmbusinesslogiclayer.utils.MsgUtils.getFileIdAndExt(messageBody);
        // 获取工具类
        CommonModel modelUtils = new CommonModel();
        // The resource type is derived from the message type, so the same id can be looked up
        // under different types.
        ResourceType resType = PathManager.get().getResourceType(msgType);

        Resource resource;
        File chatFileFile = null;
        // The lookup uses element 0 of the pair from getFileIdAndExt as the id and element 1 as
        // the extension.
        resource = modelUtils.findResourceById(fileIdAndExt[0], fileIdAndExt[1], resType);
        if (resource != null) {
            chatFileFile = resource.getFile();
        } else {
            if (fileStatus == AttachmentStatus.UploadSuccess
                    || fileStatus == null) {
                // The title is looked up with no extension; the body's "title" value must be a
                // String or null, or the cast fails.
                resource = modelUtils.findResourceById((String) messageBody.get("title"), null, resType);
                if (resource != null) {
                    chatFileFile = resource.getFile();

                    // 校验本地文件的md5
                    String md5 = (String) messageBody.get("md5");
                    // With no md5 in the body, the title match is accepted as it stands.
                    if (md5 == null) {
                        return chatFileFile;
                    } else {
                        // A file whose md5 cannot be computed gives a value unequal to any md5 in
                        // the body, so the lookup goes on to the next step.
                        String localMd5 = FileSupport.force2getFileMd5(chatFileFile.getAbsolutePath());
                        if (TextUtils.equals(localMd5, md5)) {
                            return chatFileFile;
                        }
                    }
                }
            }

            // Reached when the title step is skipped, finds nothing or fails the md5 check; a
            // title file with a wrong md5 is dropped here and replaced by this step's result,
            // which may be null.
            resource = modelUtils.findImReceiveResource(fileIdAndExt[0]);
            if (resource == null) {
                chatFileFile = null;
            } else {
                chatFileFile = resource.getFile();
            }
        }

        return chatFileFile;
    }

    @Override
    public void clearLocalMessage(final String chatId,
                                  final String fromId,
                                  final String toId,
                                  final ActionListener<Boolean> listener) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Clears stored messages of the chat between fromId and toId, as the service
                // defines that range.
                msgService.clearLocalMessage(chatId, fromId, toId);
                return true;
            }
        }).compose(RxSchedulers.io2Main()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // The change event is posted only on success, and before the listener is called.
                postEvent(new LocalMessageChangedEvent(chatId), false);

                listener.onResponse(aBoolean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                listener.onFailure(throwable);
            }
        });
    }

    /**
     * Answers false only when the identifier appears in the settings' exclude list; a null or
     * empty list answers true. Example: excludes "a" and "b", identifier "b" gives false.
     */
    @Override
    public void belong2User(final String identifier, final ActionListener<Boolean> listener) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                List<String> ites = settingService.listExcludes();
                if (ites == null || ites.isEmpty()) {
                    return true;
                } else {
                    return !ites.contains(identifier);
                }
            }
        }).compose(RxSchedulers.io2Main()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                listener.onResponse(aBoolean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                listener.onFailure(throwable);
            }
        });
    }

    @Override
    public void setEarphoneModeOpen(boolean earphoneModeOpen) {
        // Writes the setting at once on the caller's thread.
        SettingStatus.get().setEarphoneModeOpen(earphoneModeOpen);
    }

    @Override
    public <T> void listMessageWithGap(final ActionListener<List<T>> listener,
                                        final IMapper<Message, T> mapper,
                                        final String chatId,
                                        final String fromId,
                                        final String toId,
                                        final boolean reverse,
                                        final boolean excludeFromId,
                                        final boolean excludeToId,
                                        final boolean desc) {
        Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                // Passes every flag through to the service unchanged; order and the exclusion of
                // the end ids are decided there.
                List<Message> messages = msgService.listMessageWithGap(chatId, fromId, toId, reverse, excludeFromId, excludeToId, desc);
                List<T> data;
                // The mapper turns each Message into the caller's type T.
                if (mapper != null) {
                    data = mapper.transform(messages);
                } else {
                    // With no mapper the list is passed on unconverted, so a null mapper is only
                    // usable when T is Message; otherwise reading an element fails with
                    // ClassCastException.
                    data = (List) messages;
                }
                return data;
            }
        }).compose(RxSchedulers.io2Main())
                .subscribe(new Action1<List<T>>() {
                        @Override
                        public void call(List<T> data) {
                            listener.onResponse(data);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            listener.onFailure(throwable);
                        }
                    }
                );
    }

    private void doRetractMsg(Message message, boolean trace, final boolean storeChat, ActionListener<ChatBean> listener) {
        // The retract message's own local id is kept so that storage can be re-keyed to the
        // server's id on success, or the message deleted on final failure.
        final String oldMsgId = message.getId();
        // The id of the message being retracted is read from the body's "id" entry, which must be
        // a String.
        final String retractId = (String) message.getMessage().get("id");

        // The runner is also the callback given to msgService.delete, so the response arrives in
        // transform and failures in its failure handling.
        ActionMaxRunner<JimResponse, ChatBean> runner = new ActionMaxRunner<JimResponse, ChatBean>(true, listener) {

            @Override
            protected ChatBean transform(JimResponse data) {
                // Server id and time come from the response's map; the time arrives as a double
                // and the cast drops any fraction.
                message.setId(data.asMapObject().getString("id"));
                message.setTime((long) data.asMapObject().getDouble("time"));
                message.setTransportStatus(Message.TransportStatus.SUCCESS.code());
                // With trace on, the stored row is rewritten under the new id, replacing the one
                // stored under oldMsgId.
                if (trace) {
                    msgService.update(message, oldMsgId);
                }

                // storeChat is passed as the updateSession flag, so the session change is
                // strict-checked against the old local id.
                return sendMsgSuccess(message, oldMsgId, trace, storeChat);
            }

            @Override
            protected void handleMaxFailure(int max, Throwable e) {
                // On final failure the locally stored retract message is removed before the usual
                // failure handling.
                msgService.delete(oldMsgId);
                super.handleMaxFailure(max, e);
            }

            @Nullable
            @Override
            protected Cancelable executeService() throws Throwable {
                // The second argument is true here; returns null, so no Cancelable is given back.
                msgService.delete(retractId, true, this);
                return null;
            }

        };

        runner.run();
    }

    /**
     * Returns true when the message was put in the offline cache, which tells the caller not to
     * send.
     */
    private boolean cacheIfNodeNotConnected(Message msg, boolean trace, boolean reissue) {
        boolean isCache = false;
        // The cache is used only while the user is offline and only when reissue is allowed.
        if (! NodeConnectHelper.get().isUserOnline() && reissue) {
            // Only a stored message (trace) is cached. Example: offline, reissue true, trace false
            // gives false, and the send is tried anyway.
            if (isMsgSupportCache(msg.getMsgType()) && trace) {
                messageCacheService.create(new MessageCache(msg));
                isCache = true;
            }
        }

        return isCache;
    }

    public void sendChatMessage(Message msg, ActionListener<ChatBean> sendListener, boolean mainThreadCallback, boolean trace, boolean updateSession, boolean reissue) {
        // Sends the prepared Message through an ActionMaxRunner; the runner is passed to
        // msgService.send as its callback, and a success is turned into a ChatBean by
        // sendMsgSuccess.
        if (!cacheIfNodeNotConnected(msg, trace, reissue)) {

            // The id is captured before the send, so the local id is kept even if the returned
            // Message carries a different one.
            final String oldMsgId = msg.getId();
            ActionMaxRunner<Message, ChatBean> runner = new ActionMaxRunner<Message, ChatBean>(MAX_TRY, mainThreadCallback, sendListener) {

                @Override
                protected ChatBean transform(Message data) {
                    // The Message in the response is mapped, with the captured local id used for
                    // the session check and the extras.
                    return sendMsgSuccess(data, oldMsgId, trace, updateSession);
                }

                @Nullable
                @Override
                protected Cancelable executeService() throws Throwable {
                    // Returns null after the call, so the runner has no Cancelable for this send.
                    msgService.send(msg, trace, reissue, this);
                    return null;
                }

            };
            runner.run();
        }
    }

    /**
     * Builds the bean for the caller after a successful send or retract. The session is updated
     * only under the strict check, so it is not overwritten when another message has become last.
     */
    private ChatBean sendMsgSuccess(Message message, String oldMsgId, boolean trace, boolean updateSession) {
        // 更新会话为发送成功的消息
        boolean updated = false;
        if (updateSession) {
            // Stays false when updateSession is off, so the extras record that the session was not
            // touched.
            updated = updateSessionWithMsg(message, oldMsgId, true);
        }

        // 移除最后一条消息的时间标志
        TimeTagLoader.get().removeLast(message.getTargetId());

        // The bean is built from the sent message, so it carries the message's new id and status.
        MessageMapper messageMapper = new MessageMapper();
        ChatBean m = messageMapper.transform(message);
        // 旧的消息ID
        m.getExtras().put("mesSvrIdOld", oldMsgId);
        // Tells the caller whether the session's last message now points at this message.
        m.getExtras().put("messageUpdateSessionSuccess", updated);
        return m;
    }
}
