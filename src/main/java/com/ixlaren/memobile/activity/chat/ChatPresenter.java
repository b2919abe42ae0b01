/*
 * Connects the chat screen's view, which holds the message adapter and the current session bean,
 * to the model, which loads, sends and stores messages. Most actions look up the current session
 * or a list item through the view, call the model asynchronously, and push results back through
 * handleInView. Sending shows a local message first, then replaces it by its local id on success
 * or marks it failed. Server pushes and app events arrive on the main thread through EventBus from
 * construction on. Unread and @ prompt state is kept in fields from entering the chat until it is
 * used up.
 */
package com.ixlaren.memobile.activity.chat;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.activity.chat.bean.ChatImgInfo;
import com.ixlaren.memobile.activity.chat.bean.ChatLongClickMenu;
import com.ixlaren.memobile.activity.chat.bean.ChatLongClickMenuBean;
import com.ixlaren.memobile.activity.chat.bean.SimpleTarget;
import com.ixlaren.memobile.activity.chat.bean.SplitChatFileInfo;
import com.ixlaren.memobile.activity.chat.manager.RetractManager;
import com.ixlaren.memobile.activity.map.entity.LocationResult;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.event.ChatDestroyFailEvent;
import com.ixlaren.memobile.event.ChatDestroySuccessEvent;
import com.ixlaren.memobile.event.ChatDestroyUploadingEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.GroupShareSuccessEvent;
import com.ixlaren.memobile.event.LocalMessageChangedEvent;
import com.ixlaren.memobile.event.LocalOutOfGroupEvent;
import com.ixlaren.memobile.event.ModChatSettingEvent;
import com.ixlaren.memobile.event.MsgDownloadEvent;
import com.ixlaren.memobile.event.ServerRequestAction;
import com.ixlaren.memobile.event.SessionDraftUpdateEvent;
import com.ixlaren.memobile.event.SessionUpdateEvent;
import com.ixlaren.memobile.event.UnreadCountEvent;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.mapper.SessionMapper;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.wallet.RedPacketService;
import com.ixlaren.memobile.wallet.SendGroupRedEnvelopeRequest;
import com.ixlaren.memobile.wallet.SendRedEnvelopeCallback;
import com.ixlaren.memobile.wallet.SendRedEnvelopeRequest;
import com.ixlaren.memobile.wallet.SendRedEnvelopeResponse;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MsgCallback;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.MessageMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.ChatBuilder;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgSourceType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.TransportStatus;
import com.ixlaren.mmbusinesslogiclayer.message.bean.AtBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.xrouter.launcher.XRouter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.bean.MediaBean;
import rx.Observable;

/**
 * 聊天界面的P层：消息的加载、发送(文字、表情、图片、语音、文件、位置、小视频、抖一抖、红包)、
 * 重发、删除、撤回、复制、转发、语音转文字、未读与@提示，以及会话状态和草稿的保存。
 * 新消息、群变动等服务端推送经EventBus收到。
 */
public class ChatPresenter extends BasePresenter<ChatContract.IChatView, ChatContract.IChatModel>
        implements ChatContract.IChatPresenter {

    /**
     * The three action names handleServerRequest dispatches on; any other server action is
     * ignored.
     */
    private static final String ACTION_MESSAGE = "message";
    private static final String ACTION_MOD_GROUP = "modGroup";
    private static final String ACTION_REMOVE_FROM_GROUP = "removeFromGroup";

    /**
     * 可以撤回的时间
     */
    static final long REVOKE_LIMIT_MILLIS = 2 * 60 * 1000;

    /**
     * 进入聊天时的未读数，以及第一条未读消息在列表中的位置(-1表示没有)
     */
    protected int mUnreadCount;
    /**
     * Reset together with mUnreadCount = 0 whenever the prompt is used up, which makes
     * calculateUnreadCount return early from then on.
     */
    protected int mFirstUnreadPosition = -1;

    /**
     * 进入聊天时的@我的信息，没有时为null
     */
    protected AtBean mAtBean;

    /**
     * 等待选择转发对象的消息
     */
    private ChatBean mForwardChatBean;

    public ChatPresenter(ChatContract.IChatView iView) {
        super(iView);
        EventManager.register(this);
    }

    @Override
    protected ChatContract.IChatModel initModel() {
        return new ChatModel();
    }

    /**
     * 页面已销毁时为null
     */
    protected ChatContract.IChatAdapter getAdapterJudgeNothing() {
        ChatContract.IChatView view = getIView();
        return view == null ? null : view.getAdapter();
    }

    /**
     * Null once the view is gone; every chat-id comparison below treats null as "not this chat".
     */
    private RecentContactsBean currentBean() {
        ChatContract.IChatView view = getIView();
        return view == null ? null : view.getRecentContactsBean();
    }

    private String currentChatId() {
        RecentContactsBean bean = currentBean();
        return bean == null ? null : bean.getChatId();
    }

    /**
     * Returns null for an out-of-range position or a destroyed page, so callers only need a null
     * check. For example, position 5 in a 5-item list gives null.
     */
    private ChatBean itemAt(int position) {
        ChatContract.IChatAdapter adapter = getAdapterJudgeNothing();
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return null;
        }
        return adapter.getItem(position);
    }

    /**
     * Finds the row by server id rather than by a stored position, because the list may have
     * shifted while the asynchronous call ran. Unknown ids are ignored.
     */
    private void removeItem(String msgSvrId) {
        ChatContract.IChatAdapter adapter = getAdapterJudgeNothing();
        if (adapter != null) {
            int position = adapter.containItem(msgSvrId);
            if (position >= 0) {
                adapter.removeItem(position);
            }
        }
    }

    // ------------------------------------------------------------------ 图片

    @Override
    public void getChatImgList(ActionListener<List<ChatImgInfo>> listener) {
        getIModel().getChatImgList(currentChatId(), null, listener);
    }

    @Override
    public void getChatImgList(String currentChatId, String currentChatMsgId, ActionListener<List<ChatImgInfo>> listener) {
        getIModel().getChatImgList(currentChatId, currentChatMsgId, listener);
    }

    /**
     * limit张在该消息之前的图片(旧的在前)和offSet张在其之后的图片，含该消息本身（浏览从它开始；重复的由调用方去重）
     */
    @Override
    public void getChatImgListByLimit(String currentChatId, String currentChatMsgId, int limit, int offSet,
                                      ActionListener<List<ChatImgInfo>> listener) {
        // Only image messages are queried. The split result is flattened into earlier images, then
        // the image for currentChatMsgId, then later ones, skipping any part that is null.
        add(getIModel().queryChatFileList(currentChatId, new int[]{MsgType.IMG.getKeyCode()}, currentChatMsgId,
                true, limit, offSet, new ActionListener<SplitChatFileInfo>() {
                    @Override
                    public void onResponse(SplitChatFileInfo info) {
                        List<ChatImgInfo> result = new ArrayList<>();
                        if (info.getLeftChatImgInfo() != null) {
                            result.addAll(info.getLeftChatImgInfo());
                        }
                        if (info.getBaselineChatImageInfo() != null) {
                            result.add(info.getBaselineChatImageInfo());
                        }
                        if (info.getRightChatImgInfo() != null) {
                            result.addAll(info.getRightChatImgInfo());
                        }
                        listener.onResponse(result);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                }));
    }

    // ------------------------------------------------------------------ 语音

    /**
     * 0：扬声器播放；1：听筒播放
     */
    @Override
    public void changeVoicePlayMode(int type) {
        // Any type other than 1 picks speaker mode, so 2 behaves like 0. The choice is stored in
        // the model before the view rebuilds its icon.
        boolean earphone = type == 1;
        getIModel().setEarphoneModeOpen(earphone);
        handleInView(view -> {
            view.buildModeIcon();
            view.showToast(earphone ? "已切换为听筒播放" : "已切换为扬声器播放");
        });
    }

    @Override
    public void translateMsg(int position) {
        ChatBean bean = itemAt(position);
        // Only voice messages can be converted to text; other positions are ignored without a
        // message.
        if (bean != null && bean.getMsgMediaType() == MsgType.AUDIO) {
            handleInView(view -> view.translateMsg(bean, position));
        }
    }

    // ------------------------------------------------------------------ 加载

    @Override
    public void queryFilePath(MsgType msgType, AttachmentStatus fileStatus, Map<String, Object> params,
                              ActionListener<File> listener) {
        getIModel().getChatFileByFileId(msgType, fileStatus, params, listener);
    }

    /**
     * 群聊中不再是群成员时不能输入
     */
    @Override
    public void requestInputPermission() {
        RecentContactsBean bean = currentBean();
        if (bean == null) {
            return;
        }
        // Single chats and system groups skip the membership check and always allow input.
        if (ChatType.GROUP == bean.getChatType() && !bean.isSystemGroup()) {
            getIModel().belong2User(bean.getChatId(), new ActionListener<Boolean>() {
                @Override
                public void onResponse(Boolean belong) {
                    // A null answer is treated as "not a member", which disables input.
                    handleInView(view -> view.responseInputPermission(belong != null && belong));
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // If the membership check itself fails, input stays enabled rather than
                    // locking the user out.
                    handleInView(view -> view.responseInputPermission(true));
                }
            });
        } else {
            handleInView(view -> view.responseInputPermission(true));
        }
    }

    /**
     * 第一页交给initMessageList并把会话标为已读；之后的页交给loadMoreMessageList
     */
    @Override
    public void requestListChatData(String chatId, String fromId, boolean loadMore) {
        getIModel().loadChatDataInfo(chatId, fromId, new ActionListener<List<ChatBean>>() {
            @Override
            public void onResponse(List<ChatBean> chatBeans) {
                handleInView(view -> {
                    if (!loadMore) {
                        view.initMessageList(chatBeans);
                        // The last item of a first page is reported read through markMsgRead. An
                        // empty page marks nothing, and later pages never mark anything.
                        if (!chatBeans.isEmpty()) {
                            markMsgRead(chatId, chatBeans.get(chatBeans.size() - 1).getMsgSvrId());
                        }
                    } else {
                        view.loadMoreMessageList(chatBeans);
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Failures are only logged. The view gets no callback and keeps the list it
                // already shows.
                VLogger.e(throwable, "list chat data error...");
            }
        });
    }

    /**
     * 从fromUuid开始向前加载一页(msgSafeId为会话ID)
     */
    @Override
    public void loadRoamChatData(String msgSafeId, String fromUuid, String toRoamMsgSvrId, boolean belongAnother) {
        // belongAnother is passed on as loadMore: true appends a page through loadMoreMessageList,
        // false replaces the list and marks it read. toRoamMsgSvrId is not passed on.
        requestListChatData(msgSafeId, fromUuid, belongAnother);
    }

    @Override
    public void loadRoamChatData(String chatSafeCode, String chatSenderId, String chatReceiverId, boolean isSingle,
                                 boolean belongAnother, boolean isNewRecentContacts, boolean bySecondEnter) {
        // Always replaces the whole list through initMessageList and, unlike requestListChatData,
        // does not mark anything read.
        getIModel().listMessageWithGap(new ActionListener<List<ChatBean>>() {
            @Override
            public void onResponse(List<ChatBean> chatBeans) {
                handleInView(view -> view.initMessageList(chatBeans));
            }

            @Override
            public void onFailure(Throwable throwable) {
                VLogger.e(throwable, "load roam chat data error...");
            }
        }, new IMapper<Message, ChatBean>() {
            @Override
            public ChatBean transform(@NonNull Message data) {
                return new MessageMapper().transform(data);
            }

            // Maps each message with the single-item transform, keeping the input order.
            @Override
            public List<ChatBean> transform(@NonNull List<Message> data) {
                List<ChatBean> items = new ArrayList<>();
                for (Message message : data) {
                    items.add(transform(message));
                }
                return items;
            }
        }, chatSafeCode, chatSenderId, chatReceiverId, isSingle, belongAnother, isNewRecentContacts, bySecondEnter);
    }

    // ------------------------------------------------------------------ 删除、撤回

    /**
     * 已送达的消息从服务端删除，其它(发送中、失败)只删本地
     */
    @Override
    public void deleteMessage(int position) {
        ChatBean bean = itemAt(position);
        if (bean == null) {
            return;
        }
        String chatId = bean.getChatId();
        String msgSvrId = bean.getMsgSvrId();
        // Only delivered messages exist on the server. A message still sending or one that failed
        // has just its local copy, which deleteLocalMessage removes.
        if (TransportStatus.SUCCESS == bean.getMsgStatus()) {
            getIModel().deleteMsg(chatId, msgSvrId, new ActionListener<Boolean>() {
                @Override
                public void onResponse(Boolean aBoolean) {
                    // The row is removed by server id once the call succeeds, whatever Boolean
                    // value arrives.
                    removeItem(msgSvrId);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    showToast("删除失败");
                }
            });
        } else {
            deleteLocalMessage(chatId, msgSvrId);
        }
    }

    @Override
    public void deleteLocalMessage(String chatId, String meSvrId) {
        getIModel().deleteLocalMsg(chatId, meSvrId, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                removeItem(meSvrId);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // When the local delete fails, the row stays in the list and only a log entry is
                // written.
                VLogger.e(throwable, "删除本地消息失败");
            }
        });
    }

    /**
     * 发一条撤回消息；成功后原消息换成撤回提示，文字消息可重新编辑
     */
    @Override
    public void revokeMessage(int position) {
        ChatBean bean = itemAt(position);
        if (bean == null) {
            return;
        }
        // Measured against the device clock. A message 121000 ms old (more than 120000) is
        // refused, while one exactly 120000 ms old passes, matching the <= check in
        // requestLongClickMenu.
        if (System.currentTimeMillis() - bean.getMsgTime() > REVOKE_LIMIT_MILLIS) {
            showToast("发送时间超过2分钟的消息，不能被撤回");
            return;
        }
        String msgSvrId = bean.getMsgSvrId();
        // The retract message goes to the same chat as the original and points at it by the
        // original's server id.
        ChatBean retract = new ChatBuilder.Retract()
                .msgId(msgSvrId)
                .chatType(bean.getChatType())
                .targetId(bean.getChatId())
                .targetName(bean.getChatName())
                .build();
        getIModel().sendRetractMessage(retract, new ActionListener<ChatBean>() {
            @Override
            public void onResponse(ChatBean chatBean) {
                // Only text can be edited again, so only its "txt" body is saved under the
                // original server id; other message types save nothing.
                if (MsgType.TXT == bean.getMsgMediaType()) {
                    RetractManager.get().saveReeditMessage(msgSvrId, bean.getMessageBody().getString("txt"));
                }
                handleInView(view -> view.updateMessageList(chatBean));
            }

            @Override
            public void onFailure(Throwable throwable) {
                showToast("撤回失败");
            }
        });
    }

    @Override
    public void onChatMenuItemClick(int menuIndex, ChatLongClickMenu vh) {
        if (vh != null) {
            // Each menu entry performs its own action and calls back into this presenter; a null
            // holder is ignored.
            vh.doClickAction(menuIndex, this);
        }
    }

    // ------------------------------------------------------------------ 发送

    @Override
    public void resendMessage(ChatBean message) {
        // The old id is captured first because changeItem uses it to find the row that the
        // returned bean replaces.
        String oldId = message.getMsgSvrId();
        getIModel().reSend(message, new ActionListener<ChatBean>() {
            @Override
            public void onResponse(ChatBean chatBean) {
                ChatContract.IChatAdapter adapter = getAdapterJudgeNothing();
                if (adapter != null) {
                    adapter.changeItem(oldId, chatBean);
                }
                // After the row is swapped, the resent message goes through the same success and
                // failure handling as a new one.
                doSend(chatBean);
            }

            @Override
            public void onFailure(Throwable throwable) {
                showToast("重发失败");
            }
        });
    }

    /**
     * @param args 第0个：是否是转发；第1个：文字中是否@了聊天对象
     */
    @Override
    public void sendChatMessage(MsgType mMessageType, Object mMessageBody, MsgCallback msgCallBack, boolean... args) {
        RecentContactsBean bean = currentBean();
        if (bean == null) {
            return;
        }
        ChatBuilder.Chat chat = buildChat(mMessageType, mMessageBody);
        // Unsupported types are logged and dropped without telling the view or calling
        // msgCallBack.
        if (chat == null) {
            VLogger.e("不支持发送的消息类型:" + mMessageType);
            return;
        }
        // A null callback becomes MsgCallback.INVALIDATE, so the built bean never carries null.
        ChatBean chatBean = chat.chatType(bean.getChatType())
                .targetId(bean.getChatId())
                .targetName(bean.getChatName())
                .callback(msgCallBack == null ? MsgCallback.INVALIDATE : msgCallBack)
                .build();
        if (mMessageType == MsgType.SELF_DESTRUCT) {
            // 阅后即焚已读的通知只告诉对方，不在聊天和会话中出现
            getIModel().sendChatMessage(chatBean, false, false, null);
            return;
        }
        // The message is added to the list and scrolled into view before the network call, so the
        // user sees it at once under its local id. doSend later replaces it or marks it failed.
        handleInView(view -> {
            view.updateMessageList(chatBean);
            view.chatAreaSmoothScrollToBottom();
        });
        doSend(chatBean);
    }

    /**
     * The body is cast according to the type. TXT, AUDIO, FILE, SMALL_VIDEO and SELF_DESTRUCT
     * expect a String, IMG a MediaBean, POSITION a LocationResult. A body of the wrong class
     * throws ClassCastException. Types not listed return null.
     */
    private ChatBuilder.Chat buildChat(MsgType type, Object body) {
        switch (type) {
            case TXT:
                return new ChatBuilder.Text().txt((String) body);
            case IMG:
                MediaBean media = (MediaBean) body;
                // An edited image's path wins over the original's. Only images not marked original
                // are compressed.
                String path = media.hasEditPath() ? media.getEditPath() : media.getPath();
                return new ChatBuilder.Image().path(path).compress(!media.isOriginal());
            case AUDIO:
                return new ChatBuilder.Audio().path((String) body);
            case FILE:
                return new ChatBuilder.File().path((String) body);
            case SMALL_VIDEO:
                return new ChatBuilder.SmallVideo().path((String) body);
            case POSITION:
                LocationResult location = (LocationResult) body;
                // When a title exists it comes before the address with a space between: title
                // "Station" and address "1 Main St" give "Station 1 Main St". Otherwise the
                // address is used alone.
                return new ChatBuilder.Position()
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .address(TextUtils.isEmpty(location.getTitle())
                                ? location.getAddress() : location.getTitle() + " " + location.getAddress());
            case SHAKE:
                return new ChatBuilder.Shake();
            case SELF_DESTRUCT:
                return new ChatBuilder.SelfDestruct().id((String) body);
            default:
                return null;
        }
    }

    /**
     * 发送成功：旧的本地ID记入extras("mesSvrIdOld")后交给界面替换；失败：标为发送失败
     */
    private void doSend(ChatBean chatBean) {
        // The local id is captured before sending, because the view uses "mesSvrIdOld" to find the
        // row that was shown under that id.
        String localId = chatBean.getMsgSvrId();
        getIModel().sendChatMessage(chatBean, new ActionListener<ChatBean>() {
            @Override
            public void onResponse(ChatBean result) {
                result.getExtras().put("mesSvrIdOld", localId);
                handleInView(view -> view.messageSendSuccess(result));
            }

            @Override
            public void onFailure(Throwable throwable) {
                VLogger.e(throwable, "消息发送失败");
                SimpleMap data = new SimpleMap();
                data.put("mesSvrId", localId);
                // The failure map uses the same keys, "mesSvrId" and "messageStatus", as
                // onChatDestroyFailEvent, so the view handles both cases the same way.
                data.put("messageStatus", TransportStatus.FAILURE.code());
                handleInView(view -> view.messageSendFail(data));
            }
        });
    }

    /**
     * 上传进度，交给界面的updateMessageFileStatus
     */
    public static SimpleMap getUploadInfo(String msgId, long bytesRead, long contentLength) {
        // Builds the "mesSvrId"-keyed map that the view reads for upload progress; fileStatus is
        // always Uploading.
        SimpleMap data = new SimpleMap();
        data.put("mesSvrId", msgId);
        data.put("fileStatus", AttachmentStatus.Uploading.code());
        data.put("currentSize", bytesRead);
        data.put("totalSize", contentLength);
        return data;
    }

    /**
     * 离线缓存的消息后来发出成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatDestroySuccessEvent(ChatDestroySuccessEvent event) {
        ChatBean chatBean = event.getChatBean();
        String chatId = currentChatId();
        // Ignored when the message belongs to another chat or when the page is gone (chat id
        // null).
        if (chatBean != null && chatId != null && chatId.equals(chatBean.getChatId())) {
            handleInView(view -> view.messageSendSuccess(chatBean));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatDestroyFailEvent(ChatDestroyFailEvent event) {
        // Unlike the success event, the failure event is not filtered by chat id before it reaches
        // the view.
        SimpleMap data = new SimpleMap();
        data.put("mesSvrId", event.getMsgId());
        data.put("messageStatus", TransportStatus.FAILURE.code());
        handleInView(view -> view.messageSendFail(data));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatDestroyUploadingEvent(ChatDestroyUploadingEvent event) {
        SimpleMap data = event.getUploadingParam();
        if (data != null) {
            handleInView(view -> view.updateMessageFileStatus(data));
        }
    }

    @Override
    public void forwardTranslation(String msgContent, MsgCallback msgCallback) {
        // The translated text is sent as a new text message in the current chat, with the forward
        // flag set to true.
        sendChatMessage(MsgType.TXT, msgContent, msgCallback, true);
    }

    // ------------------------------------------------------------------ 未读、@

    /**
     * 第一条未读消息已滚入可见区时，剩余未读清零
     */
    @Override
    public void calculateUnreadCount(int position) {
        // Nothing to do when there were no unread messages or the prompt has already been used up.
        if (mUnreadCount <= 0 || mFirstUnreadPosition < 0) {
            return;
        }
        // Any visible position from 0 up to the first unread one clears the prompt. With the first
        // unread at 12, position 15 keeps it, while 12 or 3 clears it. Negative positions are
        // ignored.
        if (position >= 0 && position <= mFirstUnreadPosition) {
            mUnreadCount = 0;
            mFirstUnreadPosition = -1;
            handleInView(view -> view.showSurplusChatUnreadCount(0, null));
        }
    }

    /**
     * 进入聊天、第一页显示完后：按会话的未读数算出第一条未读的位置，未读多于一屏时提示
     *
     * @param unreadNum 最后一条消息的位置
     */
    @Override
    public void setCountAndTimeAndAtBean(int unreadNum) {
        RecentContactsBean bean = currentBean();
        if (bean == null) {
            return;
        }
        mUnreadCount = bean.getNewMessageNum();
        mAtBean = bean.getAtBean();
        if (mUnreadCount > 0) {
            // With the last position at 29 and 5 unread, the result is 29 - 5 + 1 = 25, the fifth
            // item from the end. More unread messages than items clamps the result to 0.
            mFirstUnreadPosition = Math.max(0, unreadNum - mUnreadCount + 1);
            handleInView(view -> view.showSurplusChatUnreadCount(mUnreadCount, mAtBean));
        } else {
            mFirstUnreadPosition = -1;
        }
    }

    /**
     * 有@我时定位到该条，否则到第一条未读
     */
    @Override
    public void locationFirstUnreadMessage() {
        int target = mFirstUnreadPosition;
        // The @ prompt position counts from the end of the list: 40 items with promptPosition 3
        // gives target 37. A value of 0 or less falls back to the first unread position.
        if (mAtBean != null && mAtBean.getPromptPosition() > 0) {
            ChatContract.IChatAdapter adapter = getAdapterJudgeNothing();
            if (adapter != null) {
                target = Math.max(0, adapter.getItemCount() - mAtBean.getPromptPosition());
            }
        }
        // When no position is known (-1), nothing scrolls, but the prompt is still cleared below.
        if (target >= 0) {
            int position = target;
            handleInView(view -> view.chatAreaSmoothScrollToPosition(position));
        }
        // Jumping uses up both prompts, so calculateUnreadCount and setAtUserHead do nothing
        // afterwards.
        mUnreadCount = 0;
        mFirstUnreadPosition = -1;
        mAtBean = null;
        handleInView(view -> view.showSurplusChatUnreadCount(0, null));
    }

    @Override
    public void setAtUserHead(ImageView mTVAt) {
        if (mAtBean != null) {
            // Does nothing when the chat was entered without an @ mention or after the prompt was
            // used up.
            ImageManager.get().loadUserHeadImg(mTVAt, mAtBean.getPromptUserId(), mAtBean.getPromptUserName());
        }
    }

    @Override
    public void insertAtUserToSendText(String userName, boolean showAtDialog) {
        handleInView(view -> view.insertAtUserToSendText(userName, showAtDialog));
    }

    @Override
    public void notifyItem(int position) {
        ChatContract.IChatAdapter adapter = getAdapterJudgeNothing();
        if (adapter != null) {
            adapter.notifyItem(position);
        }
    }

    @Override
    public void markMsgRead(String chatId, String msgSvrId) {
        // A null listener is passed, so the result of marking the message read is not reported
        // back.
        getIModel().markRead(chatId, msgSvrId, null);
    }

    @Override
    public void checkBelongToUser(String type, ActionListener<Boolean> listener) {
        // The type argument is passed to belong2User in the chat id's place.
        getIModel().belong2User(type, listener);
    }

    // ------------------------------------------------------------------ 长按菜单

    /**
     * 文字：复制；语音：转换为文字、切换听筒/扬声器；可转发的已送达消息：转发；
     * 自己发的、2分钟内的已送达消息：撤回；不在发送中的：删除
     */
    @Override
    public void requestLongClickMenu(RecyclerView.ViewHolder converView, int position) {
        ChatBean message = itemAt(position);
        if (message == null || getIView() == null) {
            return;
        }
        MsgType type = message.getMsgMediaType();
        TransportStatus status = message.getMsgStatus();
        List<ChatLongClickMenu> items = new ArrayList<>();
        if (MsgType.TXT == type) {
            items.add(ChatLongClickMenu.COPY);
        }
        if (MsgType.AUDIO == type) {
            items.add(ChatLongClickMenu.TRANSLATE_MSG);
            // Offers the opposite of the current mode: earphone on offers speaker mode, earphone
            // off offers receiver mode.
            items.add(SettingStatus.get().isEarphoneModeOpen()
                    ? ChatLongClickMenu.SPEAKER_MODE : ChatLongClickMenu.RECEIVER_MODE);
        }
        boolean delivered = TransportStatus.SUCCESS == status;
        if (delivered && MsgType.canForward(type)) {
            items.add(ChatLongClickMenu.FORWARD);
        }
        // Revoke needs all four conditions: delivered, sent by this user, not itself a retract
        // notice, and no older than REVOKE_LIMIT_MILLIS. revokeMessage checks the age again when
        // the item is chosen.
        if (delivered && MsgSourceType.SEND == message.getMsgDirection() && MsgType.RETRACT != type
                && System.currentTimeMillis() - message.getMsgTime() <= REVOKE_LIMIT_MILLIS) {
            items.add(ChatLongClickMenu.REVOKE);
        }
        // Messages still sending cannot be deleted. Failed ones can, and deleteMessage then
        // removes only the local copy.
        if (TransportStatus.SENDING != status) {
            items.add(ChatLongClickMenu.DELETE);
        }
        // An empty menu is never shown, for example for a message that is neither text nor voice
        // and is still sending.
        if (!items.isEmpty()) {
            getIView().showLongClickMenu(new ChatLongClickMenuBean(items, position));
        }
    }

    @Override
    public void showToast(String msg) {
        handleInView(view -> view.showToast(msg));
    }

    @Override
    public void copyChatContent(int position) {
        ChatBean bean = itemAt(position);
        if (bean != null && MsgType.TXT == bean.getMsgMediaType()) {
            String text = bean.getMessageBody().getString("txt");
            handleInView(view -> view.copyContentToClipBoard(text));
        }
    }

    // ------------------------------------------------------------------ 转发

    @Override
    public void preForwardChat(int position) {
        // Keeps the message until the user has picked targets. A null item (bad position or closed
        // page) leaves nothing to forward.
        mForwardChatBean = itemAt(position);
        if (mForwardChatBean != null) {
            handleInView(ChatContract.IChatView::selectForwardTarget);
        }
    }

    /**
     * 选好的人和群变成转发对象，再请用户确认
     */
    @Override
    public void forwardChat(Map<ChatType, List<SelectBean>> targets) {
        if (mForwardChatBean == null || targets == null) {
            return;
        }
        List<SimpleTarget> list = new ArrayList<>();
        // Users come first, then groups, each in selection order. Entries under other chat types
        // are ignored.
        List<SelectBean> users = targets.get(ChatType.USER);
        if (users != null) {
            for (SelectBean user : users) {
                list.add(new SimpleTarget(user.getId(), user.getTitle(), ChatType.USER));
            }
        }
        List<SelectBean> groups = targets.get(ChatType.GROUP);
        if (groups != null) {
            for (SelectBean group : groups) {
                list.add(new SimpleTarget(group.getId(), group.getTitle(), ChatType.GROUP));
            }
        }
        if (!list.isEmpty()) {
            // Captured in a local so the confirmation uses the message chosen now, even if
            // mForwardChatBean changes later.
            ChatBean bean = mForwardChatBean;
            handleInView(view -> view.askSureToForwardChat(bean, list));
        }
    }

    /**
     * 先确认消息可转发(附件已下载)，再发给每个对象；发给当前会话的显示在列表中
     */
    @Override
    public void sureToForwardChat(List<SimpleTarget> targets) {
        ChatBean bean = mForwardChatBean;
        // Cleared before the asynchronous work, so a second confirmation cannot forward the same
        // message again. A null or empty target list still clears it.
        mForwardChatBean = null;
        if (bean == null || targets == null || targets.isEmpty()) {
            return;
        }
        MsgType type = bean.getMsgMediaType();
        SimpleMap body = bean.getMessageBody();
        getIModel().canForward(type, body, new ActionListener<String>() {
            @Override
            public void onResponse(String forwardId) {
                // The id returned by the check is passed to forward. On each response, the copy
                // joins the list only if its chat is the one on screen, and the "forwarded" toast
                // is shown in every case.
                getIModel().forward(forwardId, targets, type, body, new ActionListener<ChatBean>() {
                    @Override
                    public void onResponse(ChatBean chatBean) {
                        String chatId = currentChatId();
                        if (chatId != null && chatId.equals(chatBean.getChatId())) {
                            handleInView(view -> view.updateMessageList(chatBean));
                        }
                        showToast("已转发");
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        showToast("转发失败");
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Shows the check's own error message when there is one, otherwise a generic "this
                // message cannot be forwarded" text.
                showToast(TextUtils.isEmpty(throwable.getMessage()) ? "该消息不能转发" : throwable.getMessage());
            }
        });
    }

    // ------------------------------------------------------------------ 推送与事件

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleServerRequest(ServerRequestAction action) {
        String requestAction = action.getRequestAction();
        // A "message" action whose param is not a Message is dropped, so the cast in
        // receiveChatRequest always succeeds for pushes that come through here.
        if (ACTION_MESSAGE.equals(requestAction) && action.getParam() instanceof Message) {
            receiveChatRequest(action);
        } else if (ACTION_MOD_GROUP.equals(requestAction)) {
            receiveModGroupRequest(action);
        } else if (ACTION_REMOVE_FROM_GROUP.equals(requestAction)) {
            receiveRemoveGroupRequest(action);
        }
    }

    /**
     * 当前会话的新消息加入列表；别人发来的且本界面在最前时标为已读
     */
    @Override
    public void receiveChatRequest(ServerRequestAction serverRequestAction) {
        Message msg = (Message) serverRequestAction.getParam();
        ChatBean chatBean = new MessageMapper().transform(msg);
        String chatId = currentChatId();
        // Messages that map to null, belong to another chat, or arrive after the page is gone are
        // ignored.
        if (chatBean == null || chatId == null || !chatId.equals(chatBean.getChatId())) {
            return;
        }
        handleInView(view -> view.updateMessageList(chatBean));
        // Only incoming messages are marked read, and only while ChatManager.isTop reports this
        // chat on top. Own messages, and messages arriving while the chat is covered, stay unread.
        if (MsgSourceType.RECEIVE == chatBean.getMsgDirection() && ChatManager.isTop(chatId)) {
            markMsgRead(chatId, chatBean.getMsgSvrId());
        }
    }

    /**
     * 群信息修改后刷新标题
     */
    @Override
    public void receiveModGroupRequest(ServerRequestAction action) {
        String chatId = currentChatId();
        RecentContactsBean bean = currentBean();
        // Only group chats refresh their title; in single chats the push is ignored.
        if (chatId == null || bean == null || ChatType.GROUP != bean.getChatType()) {
            return;
        }
        getIModel().getCurrentRecentBean(chatId, new ActionListener<RecentContactsBean>() {
            @Override
            public void onResponse(RecentContactsBean recent) {
                if (recent != null && !TextUtils.isEmpty(recent.getChatName())) {
                    // The new name is also written onto the shared session bean, so later readers
                    // of the bean see the updated title.
                    bean.setChatName(recent.getChatName());
                    handleInView(view -> view.modifyChatName(recent.getChatName()));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                VLogger.e(throwable, "刷新群名称失败");
            }
        });
    }

    /**
     * 被移出群后重新判断是否还属于该群
     */
    @Override
    public void receiveRemoveGroupRequest(final ServerRequestAction action) {
        RecentContactsBean bean = currentBean();
        if (bean != null && ChatType.GROUP == bean.getChatType()) {
            // The view re-checks membership, and requestInputPermission then enables or disables
            // input from a fresh answer.
            handleInView(ChatContract.IChatView::judgeBelongToUser);
            requestInputPermission();
        }
    }

    @Override
    public void updateMsgAttachmentStatus(String from, String msgSvrId, ActionListener<Boolean> listener) {
        getIModel().updateMsgAttachmentStatus(from, msgSvrId, listener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadCountEvent(UnreadCountEvent unreadCountEvent) {
        receiveUnreadCount(unreadCountEvent);
    }

    /**
     * 返回按钮上显示其它会话的未读数
     */
    @Override
    public void receiveUnreadCount(UnreadCountEvent unreadCountEvent) {
        handleInView(view -> view.updateUnreadCount(unreadCountEvent.getUnreadCount()));
    }

    /**
     * 离开或回到聊天：会话清零未读和@提示，最后一条消息同步到会话列表
     *
     * @param draft 列表中的最后一条消息，可为null
     */
    @Override
    public void updateSessionStatus(RecentContactsBean currentRecentContactsBean, ChatBean draft) {
        // Reads the id from the bean passed in, not from the view, so it still works while the
        // page is closing.
        String chatId = currentRecentContactsBean.getChatId();
        Observable.fromCallable((Callable<RecentContactsBean>) () -> {
            SessionService sessionService = sessionService();
            Session session = sessionService.get(chatId);
            // Emitting null when no session exists means nothing is reset and no event is posted.
            if (session == null) {
                return null;
            }
            // The unread count and all three @ prompt fields are cleared together, so the session
            // list shows neither badge.
            session.setUnread(0);
            session.setPromptPosition(0);
            session.setPromptUserId(null);
            session.setPromptUserName(null);
            sessionService.update(session);
            return new SessionMapper().transform(session);
        }).compose(RxSchedulers.io2Main()).subscribe(bean -> {
            if (bean != null) {
                // The in-memory count is zeroed only after the stored session was updated, so a
                // failure leaves the count on screen unchanged.
                currentRecentContactsBean.setNewMessageNum(0);
                EventManager.postEvent(new SessionUpdateEvent(bean), false);
            }
        }, throwable -> VLogger.e(throwable, "更新会话状态失败"));
    }

    /**
     * 草稿写入会话(没有会话时新建)，再通知会话列表
     */
    @Override
    public void updateSessionDraft(RecentContactsBean recentContactsBean) {
        // Draft text and time are read before the asynchronous work, so later edits to the bean do
        // not change what is saved.
        String draft = recentContactsBean.getDraft();
        long draftTime = recentContactsBean.getDraftCreateTime();
        Observable.fromCallable((Callable<Boolean>) () -> {
            SessionService sessionService = sessionService();
            Session session = sessionService.get(recentContactsBean.getChatId());
            if (session == null) {
                // With no session and an empty draft, nothing is created or posted. An existing
                // session has its draft overwritten even by an empty one, which clears it.
                if (TextUtils.isEmpty(draft)) {
                    return false;
                }
                session = new Session();
                session.setSessionId(recentContactsBean.getChatId());
                session.setSessionName(recentContactsBean.getChatName());
                ChatType chatType = recentContactsBean.getChatType();
                // A null chat type is stored as a null type code.
                session.setType(chatType == null ? null : chatType.getCode());
                session.setSessionTime(System.currentTimeMillis());
            }
            session.setDraft(draft);
            session.setDraftTime(draftTime);
            sessionService.createNotAssociate(session);
            return true;
        }).compose(RxSchedulers.io2Main()).subscribe(saved -> {
            // SessionDraftUpdateEvent is posted only when something was actually written.
            if (saved) {
                EventManager.postEvent(new SessionDraftUpdateEvent(recentContactsBean.getChatId(), draft), false);
            }
        }, throwable -> VLogger.e(throwable, "保存草稿失败"));
    }

    private static SessionService sessionService() {
        return CoreApplication.getInstance().getJimInstance(SessionService.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupShareEvent(GroupShareSuccessEvent groupShareSuccessEvent) {
        receiveGroupShareEvent(groupShareSuccessEvent);
    }

    /**
     * 群文件分享后重新加载消息
     */
    @Override
    public void receiveGroupShareEvent(GroupShareSuccessEvent groupShareSuccessEvent) {
        String chatId = currentChatId();
        if (chatId != null) {
            // A null fromId with loadMore false reloads the first page, replacing the list and
            // marking it read.
            requestListChatData(chatId, null, false);
        }
    }

    @Override
    public void buildNavigationBar() {
        SimpleMap params = getIModel().initNavigationBar();
        handleInView(view -> view.initNavigationBar(params));
    }

    /**
     * 单聊发给对方，群聊发到群；红包发出后作为红包消息发到会话中
     */
    @Override
    public void startRedPackage() {
        RecentContactsBean bean = currentBean();
        RedPacketService service = XRouter.get().navigation(RedPacketService.class);
        if (bean == null) {
            return;
        }
        // A null service means red packets are not available, and the user is told with a toast.
        if (service == null) {
            showToast("红包功能暂未开启");
            return;
        }
        SendRedEnvelopeCallback callback = new SendRedEnvelopeCallback() {
            @Override
            public void onSuccess(SendRedEnvelopeResponse result) {
                // On success, the envelope id and greeting become a red-packet message that takes
                // the normal send path: shown first, then replaced or marked failed by doSend.
                ChatBean chatBean = new ChatBuilder.RedPacket()
                        .envelopId(result.getRedEnvelopeId())
                        .envelopContent(result.getGreeting())
                        .chatType(bean.getChatType())
                        .targetId(bean.getChatId())
                        .targetName(bean.getChatName())
                        .build();
                handleInView(view -> view.updateMessageList(chatBean));
                doSend(chatBean);
            }
        };
        handleInView(view -> {
            // Group chats use the group request; every other chat type uses the single-user
            // request. Both are started from the view's activity.
            if (ChatType.GROUP == bean.getChatType()) {
                service.sendGroupRedEnvelope(view.getActivity(),
                        new SendGroupRedEnvelopeRequest(bean.getChatId(), bean.getChatName()), callback);
            } else {
                service.sendSingleRedEnvelope(view.getActivity(),
                        new SendRedEnvelopeRequest(bean.getChatId(), bean.getChatName()), callback);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatSettingEvent(ModChatSettingEvent modChatSettingEvent) {
        onChatSettingUpdateRequest(modChatSettingEvent);
    }

    /**
     * 当前会话的设置(免打扰、听筒)变化后刷新标题栏图标
     */
    @Override
    public void onChatSettingUpdateRequest(ModChatSettingEvent modChatSettingEvent) {
        String chatId = currentChatId();
        // Settings events for other chats are ignored. A non-null chat id here also means
        // currentBean() returned a bean.
        if (chatId != null && chatId.equals(modChatSettingEvent.getIdentifier())) {
            // 标题栏的免打扰图标读的是会话上的值
            currentBean().setDisturb(modChatSettingEvent.getChatSetting().isDisturb());
            handleInView(ChatContract.IChatView::buildModeIcon);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalOutOfGroupEvent(LocalOutOfGroupEvent event) {
        onLocalOutOfGroupRequest(event);
    }

    /**
     * 退出或解散了当前群，关闭聊天
     */
    @Override
    public void onLocalOutOfGroupRequest(LocalOutOfGroupEvent event) {
        String chatId = currentChatId();
        // Closes the screen only when the group that was left is the one on screen.
        if (chatId != null && chatId.equals(event.getGroupId())) {
            handleInView(ChatContract.IChatView::finish);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgDownloadEvent(MsgDownloadEvent event) {
        // Every download event is forwarded; matching it to a row is left to the view.
        handleInView(view -> view.updateFileMessage(event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalMessageChangedEvent(LocalMessageChangedEvent localMessageChangedEvent) {
        onReceiveChatReloadBroadCast(localMessageChangedEvent);
    }

    /**
     * 本地消息有变化(如漫游拉取后)，重新加载第一页
     */
    public void onReceiveChatReloadBroadCast(LocalMessageChangedEvent localMessageChangedEvent) {
        String chatId = currentChatId();
        if (chatId != null) {
            // Does nothing once the page is gone; otherwise the first page is reloaded exactly as
            // in receiveGroupShareEvent.
            requestListChatData(chatId, null, false);
        }
    }
}
