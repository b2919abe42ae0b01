/*
 * Defines the chat screen's model-view-presenter split and the adapter under it. The view shows
 * and scrolls the message list, and the presenter turns user actions and events into model calls.
 * The model loads, sends, forwards and updates messages, mostly through ActionListener callbacks,
 * and the adapter holds ChatBean items. Calls go from view to presenter to model. Results come
 * back to the presenter through listeners, and the presenter pushes them to the view;
 * AssistantChatActivity and AssistantChatPresenter follow this path for message pages.
 */
package com.ixlaren.memobile.activity.chat;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.activity.chat.bean.ChatImgInfo;
import com.ixlaren.memobile.activity.chat.bean.ChatLongClickMenu;
import com.ixlaren.memobile.activity.chat.bean.ChatLongClickMenuBean;
import com.ixlaren.memobile.activity.chat.bean.SimpleTarget;
import com.ixlaren.memobile.activity.chat.bean.SplitChatFileInfo;
import com.ixlaren.memobile.activity.chat.listener.MessageChangeAction;
import com.ixlaren.memobile.base.interfaces.IBaseAdapter;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.event.GroupShareSuccessEvent;
import com.ixlaren.memobile.event.LocalOutOfGroupEvent;
import com.ixlaren.memobile.event.ModChatSettingEvent;
import com.ixlaren.memobile.event.MsgDownloadEvent;
import com.ixlaren.memobile.event.ServerRequestAction;
import com.ixlaren.memobile.event.UnreadCountEvent;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MsgCallback;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.AtBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * @description chat消息模块接口层定义。
 */
public interface ChatContract {

    /**
     * IChatView is tied to IChatPresenter through IBaseView. In AssistantChatActivity,
     * initMessageList receives the first page already sorted newest first and places it at the
     * top. loadMoreMessageList receives an older page and appends it; null or empty means no more
     * history. updateMessageList receives one live message and drops it if it belongs to another
     * chat or is already listed. updateUnreadCount may do nothing, as it does there, so a
     * presenter must not rely on it for state.
     */
    interface IChatView extends IBaseView<ChatContract.IChatPresenter> {

        /**
         * 初始化消息列表
         *
         * @param message
         */
        void initMessageList(List<ChatBean> message);

        /**
         * 加载更多消息
         *
         * @param messageList
         */
        void loadMoreMessageList(List<ChatBean> messageList);

        /**
         * 更新消息列表
         *
         * @param message
         */
        void updateMessageList(ChatBean message);

        /**
         * 更新文件消息
         *
         * @param event
         */
        void updateFileMessage(MsgDownloadEvent event);

        /**
         * 初始化NavigationBar
         */
        @Deprecated
        void initNavigationBar(SimpleMap params);

        /**
         * 聊天区域滚动到底部
         */
        void chatAreaSmoothScrollToBottom();

        /**
         * 聊天区域滚动到指定位置
         *
         * @param position
         */
        void chatAreaSmoothScrollToPosition(int position);

        /**
         * The scroll with no javadoc of its own. It takes the same int position as
         * chatAreaSmoothScrollToPosition, and AssistantChatActivity uses that kind of position
         * with getItem.
         */
        void chatAreaScrollToPosition(int position);

        /**
         * 返回适配器
         *
         * @return
         */
        IChatAdapter getAdapter();

        /**
         * 获取当前会话对象
         *
         * @return
         */
        RecentContactsBean getRecentContactsBean();

        /**
         * 更新头部未读消息的位置
         *
         * @param unreadCount
         */
        void updateUnreadCount(int unreadCount);

        /**
         * 消息发送失败
         *
         * @param params
         */
        void messageSendFail(SimpleMap params);

        /**
         * 消息发送成功
         *
         * @param chatBean
         */
        void messageSendSuccess(ChatBean chatBean);

        /**
         * 更新文件的状态
         *
         * @param params
         */
        void updateMessageFileStatus(SimpleMap params);

        /**
         * 响应输入权限
         */
        void responseInputPermission(boolean input);

        /**
         * 挂起Runnable
         *
         * @param params
         * @param delayMillis
         */
        void postDelay(Runnable params, long delayMillis);

        /**
         * 停止语音播放
         */
        void stopVoicePlayIfPlay();

        /**
         * 翻译
         *
         * @param chatBean
         * @param position
         */
        void translateMsg(ChatBean chatBean, int position);

        /**
         * 显示加载框
         */
        void showLoadingDialog(String showText, boolean cancel);

        /**
         * 查询文件
         */
        void queryFilePath(MsgType msgType, AttachmentStatus fileStatus, Map<String, Object> params, ActionListener<File> listener);

        /**
         * 标记为已读
         *
         * @param chatId
         * @param msgId
         */
        void markMsgRead(String chatId, String msgId);

        /**
         * 显示长按菜单
         *
         * @param bean
         */
        void showLongClickMenu(ChatLongClickMenuBean bean);

        /**
         * 显示剩余的未读消息及@消息
         *
         * @param surplusChatUnreadCunt 剩余的未读消息
         * @param firstAtMeBean         第一条我的@消息
         */
        void showSurplusChatUnreadCount(int surplusChatUnreadCunt, AtBean firstAtMeBean);

        /**
         * 显示吐司
         *
         * @param sb
         */
        void showToast(String sb);

        /**
         * activity-finish
         */
        void finish();

        /**
         * 聊天中新建分享判断处理
         */
        void judgeBelongToUser();

        /**
         * 选择转发对象
         */
        void selectForwardTarget();

        /**
         * 转发消息
         */
        void askSureToForwardChat(ChatBean message, List<SimpleTarget> targets);

        /**
         * 复制内容到剪贴板
         *
         * @param forwardChatBean
         */
        void copyContentToClipBoard(String forwardChatBean);

        /**
         * 插入AT的用户到发送的文本框内
         *
         * @param atWho
         * @param takeEffect //是否生效（是否真的@ta）
         */
        void insertAtUserToSendText(String atWho, boolean takeEffect);

        /**
         * 构建模式图标
         */
        void buildModeIcon();

        /**
         * modifyChatName
         */
        void modifyChatName(String chatName);
    }

    /**
     * IChatPresenter is created by the view's initPresenter; AssistantChatActivity returns an
     * AssistantChatPresenter bound to itself. requestListChatData is the paging entry point. A
     * null fromId with loadMore false loads the first page. A message server id with loadMore true
     * loads the page before that message. AssistantChatPresenter answers these through
     * initMessageList and loadMoreMessageList. requestLongClickMenu reads the item at a position
     * and passes the menu to the view's showLongClickMenu.
     */
    interface IChatPresenter extends IBasePresenter {

        /**
         * 获取聊天图片列表，当前
         */
        void getChatImgList(ActionListener<List<ChatImgInfo>> listener);

        /**
         * Overload that takes the chat id and message id explicitly, where the form above takes
         * only the listener. The image list arrives later as ChatImgInfo entries through the
         * listener.
         */
        void getChatImgList(String currentChatId, String currentChatMsgId, ActionListener<List<ChatImgInfo>> listener);

        /**
         * Same inputs as the overload above, plus two ints, limit and offSet. The result still
         * arrives only through the listener.
         */
        void getChatImgListByLimit(String currentChatId, String currentChatMsgId, int limit, int offSet, ActionListener<List<ChatImgInfo>> listener);

        /**
         * 改变语音播放模式
         *
         * @param type
         */
        void changeVoicePlayMode(int type);

        /**
         * Has the same parameter list as IChatView.queryFilePath and
         * IChatModel.getChatFileByFileId: message type, attachment status, parameter map and a
         * File listener.
         */
        void queryFilePath(MsgType msgType, AttachmentStatus fileStatus, Map<String, Object> params,
                           ActionListener<File> listener);

        void requestInputPermission();

        /**
         * 请求聊天消息列表
         *
         * @param chatId
         * @param fromId
         * @param loadMore
         */
        void requestListChatData(String chatId, String fromId, boolean loadMore);

        /**
         * 请求刷新消息
         *
         * @param msgSafeId
         * @param fromUuid
         */
        void loadRoamChatData(String msgSafeId, String fromUuid, String toRoamMsgSvrId, boolean belongAnother);

        /**
         * Wider loadRoamChatData overload. It takes a chat code and sender and receiver ids, then
         * four flags: isSingle, belongAnother, isNewRecentContacts and bySecondEnter. The shorter
         * form above takes a safe id, a from uuid, a message server id and only belongAnother.
         */
        void loadRoamChatData(String chatSafeCode, String chatSenderId, String chatReceiverId, boolean
                isSingle, boolean
                                      belongAnother, boolean isNewRecentContacts, boolean bySecondEnter);


        /**
         * 删除信息
         *
         * @param position
         */
        void deleteMessage(int position);

        /**
         * 删除信息
         *
         * @param chatId
         * @param meSvrId
         */
        void deleteLocalMessage(String chatId, String meSvrId);

        /**
         * 撤回信息
         *
         * @param position
         */
        void revokeMessage(int position);

        /**
         * 点击聊天内容菜单
         *
         * @param menuIndex
         */
        void onChatMenuItemClick(int menuIndex, ChatLongClickMenu vh);


        /**
         * 重新发送消息
         */
        void resendMessage(ChatBean message);

        /**
         * 计算未读消息的个数
         *
         * @param position
         */
        void calculateUnreadCount(int position);

        /**
         * 发送聊天信息
         *
         * @param mMessageType
         * @param mMessageBody
         * @param msgCallBack
         * @param args         入参为boolean类型的数组。第0个值：是否是forward。第1个值：是否是@聊天对象的字段文字。
         */
        void sendChatMessage(MsgType mMessageType, Object mMessageBody, MsgCallback msgCallBack, boolean... args);

        /**
         * Takes the adapter position of one item, the same kind of index that requestLongClickMenu
         * passes to getItem in AssistantChatPresenter.
         */
        void notifyItem(int position);

        /**
         * 标记消息已读
         *
         * @param chatId
         * @param msgSvrId
         */
        void markMsgRead(String chatId, String msgSvrId);

        /**
         * 请求是否属于用户
         *
         * @param type
         * @param listener
         */
        void checkBelongToUser(String type, ActionListener<Boolean> listener);

        /**
         * 请求长按的菜单
         *
         * @param converView
         * @param position
         */
        void requestLongClickMenu(RecyclerView.ViewHolder converView, int position);

        /**
         * 请求消息翻译
         *
         * @param position
         */
        void translateMsg(int position);

        /**
         * Message-toast
         *
         * @param msg
         */
        void showToast(String msg);


        /**
         * 聊天内转发
         *
         * @param targets
         */
        void forwardChat(Map<ChatType, List<SelectBean>> targets);

        /**
         * 通过select-type转发消息
         *
         * @param targets
         */
        void sureToForwardChat(List<SimpleTarget> targets);

        /**
         * 预转发
         *
         * @param position
         */
        void preForwardChat(int position);

        /**
         * 复制消息
         *
         * @param position
         */
        void copyChatContent(int position);

        /**
         * 转发翻译
         *
         * @param msgContent
         * @param msgCallback
         */
        void forwardTranslation(String msgContent, MsgCallback msgCallback);

        /**
         * 插入群@的人
         *
         * @param userName
         * @param showAtDialog
         */
        void insertAtUserToSendText(String userName, boolean showAtDialog);

        /**
         * 收到新消息通知
         */
        void receiveChatRequest(ServerRequestAction serverRequestAction);

        /**
         * 收到被群成员邀请进群的通知
         */
        void receiveModGroupRequest(ServerRequestAction action);

        /**
         * 收到被群管理从群成员移除的通知
         *
         * @param action
         */
        void receiveRemoveGroupRequest(final ServerRequestAction action);

        /**
         * 更新消息附件状态
         *
         * @param from
         * @param listener
         */
        void updateMsgAttachmentStatus(String from, String msgSvrId, ActionListener<Boolean> listener);

        /**
         * 查看聊天更新
         *
         * @param unreadCountEvent
         */
        void receiveUnreadCount(UnreadCountEvent unreadCountEvent);

        /**
         * 更新未读数量
         */
        void setCountAndTimeAndAtBean(int unreadNum);

        /**
         * 更新会话状态
         *
         * @param currentRecentContactsBean
         */
        void updateSessionStatus(RecentContactsBean currentRecentContactsBean, ChatBean draft);

        /**
         * 更新草稿
         *
         * @param recentContactsBean
         */
        void updateSessionDraft(RecentContactsBean recentContactsBean);


        /**
         * 收到广播
         */
        void receiveGroupShareEvent(GroupShareSuccessEvent groupShareSuccessEvent);

        /**
         * 构建navigation-bar。
         */
        void buildNavigationBar();

        /**
         * 红包。
         */
        void startRedPackage();

        /**
         * 修改聊天设置的广播。
         *
         * @param modChatSettingEvent
         */
        void onChatSettingUpdateRequest(ModChatSettingEvent modChatSettingEvent);

        /**
         * Takes a LocalOutOfGroupEvent, while the group handlers above (receiveModGroupRequest,
         * receiveRemoveGroupRequest) take a ServerRequestAction.
         */
        void onLocalOutOfGroupRequest(LocalOutOfGroupEvent event);

        /**
         * 定位到第一条未读消息
         */
        void locationFirstUnreadMessage();

        /**
         * 设置@ #userHead#头像。
         */
        void setAtUserHead(ImageView mTVAt);
    }


    /**
     * IChatModel reports most results through an ActionListener rather than a return value. The
     * exceptions are updateSessionWithMsg and isMsgSupportCache, which return booleans;
     * queryChatFileList, which returns a Cancelable for its pending request; initNavigationBar,
     * which returns a SimpleMap; and setEarphoneModeOpen, which takes no listener.
     * AssistantChatPresenter calls loadChatDataInfo with a null msgId for the first page. It calls
     * the list form of updateMsgAttachmentStatus with a null listener, so implementations must
     * accept a null listener there.
     */
    interface IChatModel extends IBaseModel {


        /**
         * @param chatId 聊天会话ID
         * @param msgId  commBox的最老消息ID
         */
        void loadChatDataInfo(String chatId, String msgId, int count, ActionListener<List<ChatBean>> listener);

        /**
         * 聊天详情
         *
         * @param chatId
         * @param msgId
         * @param listener
         */
        void loadChatDataInfo(String chatId, String msgId, ActionListener<List<ChatBean>> listener);

        /**
         * 发送聊天信息
         *
         * @param chatBean
         */
        void sendChatMessage(ChatBean chatBean, boolean roamMessage, boolean mustSend, ActionListener<ChatBean> listener);

        /**
         * 发送聊天信息
         *
         * @param chatBean
         * @param listener
         */
        void sendChatMessage(ChatBean chatBean, ActionListener<ChatBean> listener);

        /**
         * Fullest sendChatMessage overload. It adds a checkPwd flag to the roamMessage and
         * mustSend flags of the four-argument form, and the two-argument form passes only the bean
         * and listener. The sent message comes back as a ChatBean through the listener.
         */
        void sendChatMessage(ChatBean chatBean, boolean roamMessage, boolean mustSend, boolean checkPwd, ActionListener<ChatBean>
                listener);


        /**
         * 发送撤销信息
         *
         * @param chatBean
         * @param listener
         */
        void sendRetractMessage(ChatBean chatBean, ActionListener<ChatBean> listener);


        /**
         * 重新发送消息
         */
        void reSend(ChatBean chatBean, ActionListener<ChatBean> actionListener);

        /**
         * 保存为公共文件
         *
         * @param from
         * @param listener
         */
        void saveAsPublic(File from, ActionListener<File> listener);

        /**
         * @param chatBean      会话
         * @param chatSessionId 索引
         * @param notify        是否发送通知
         * @return
         */
        boolean updateSessionWithMsg(Message chatBean, String chatSessionId, boolean notify);

        /**
         * 查看聊天文件的列表
         *
         * @param chatId
         * @param types
         * @param belongToUser
         * @param start
         * @param count
         * @param actionListener
         */
        Cancelable queryChatFileList(String chatId, int[] types, String fromId, boolean belongToUser, int start, int count,
                                     ActionListener<SplitChatFileInfo> actionListener);

        /**
         * 根据文件ID获取文件列表
         *
         * @param attachmentStatus 文件状态
         * @param map              参数
         * @param actionListener   结果监听
         */
        void getChatFileByFileId(MsgType msgType, AttachmentStatus attachmentStatus, Map<String, Object> map, ActionListener<File>
                actionListener);

        /**
         * 获取聊天图片列表
         *
         * @param chatId
         * @param msgId
         * @param listener
         */
        void getChatImgList(String chatId, String msgId, ActionListener<List<ChatImgInfo>> listener);

        /**
         * 转发检查功能
         *
         * @param mMessageType
         * @param messageBody
         */
        void canForward(MsgType mMessageType, Map<String, Object> messageBody, ActionListener<String> listener);


        /**
         * The canForward check with an extra senderIsTeam flag. Its String answer arrives only
         * through the listener.
         */
        void canForward(MsgType mMessageType, Map<String, Object> messageBody, ActionListener<String> listener, boolean senderIsTeam);


        /**
         * 转发文件保存
         *
         * @param mMessageType
         * @param messageBody
         */
        void forward(String
                             chatId, List<SimpleTarget> targets, MsgType mMessageType, Map<String, Object>
                             messageBody, ActionListener<ChatBean> listener);

        /**
         * The forward overload with the same senderIsTeam flag, alongside the chat id, the
         * targets, the message type and the body map. The listener receives ChatBean results.
         */
        void forward(String
                             chatId, List<SimpleTarget> targets, MsgType mMessageType, Map<String, Object>
                             messageBody, ActionListener<ChatBean> listener, boolean senderIsTeam);


        /**
         * Takes a plain int and answers synchronously, unlike the listener-based calls around it.
         */
        boolean isMsgSupportCache(int message);


        /**
         * 标记消息已读
         *
         * @param traceId
         * @param chatId
         * @param listener
         */
        void markRead(String traceId, String chatId, ActionListener<Boolean> listener);


        /**
         * Synchronous and takes no listener, so the caller gets no success or failure result back
         * from this call.
         */
        void setEarphoneModeOpen(boolean ensure);

        /**
         * 获取漫游信息
         */
        <T> void listMessageWithGap(ActionListener<List<T>> listener, IMapper<Message, T> lhMapper, String now, String msgTime, String
                msgSafeId, boolean byToLatest, boolean isSingle, boolean isNewRecentContactsBean, boolean evenIStop);


        /**
         * 更新消息附件状态
         *
         * @param msgSafeId
         * @param markValue
         * @param actionListener
         */
        void updateMsgAttachmentStatus(String msgSafeId, String markValue, ActionListener<Boolean> actionListener);

        /**
         * 批量更新消息附件状态
         *
         * @param msgSvrId
         * @param markValue
         */
        void updateMsgAttachmentStatus(List<String> msgSvrId, String markValue, ActionListener<Boolean> listener);

        /**
         * 删除本地消息
         */
        void deleteLocalMsg(String recentSafeId, String local_safeId, ActionListener<Boolean> listener);

        /**
         * 删除消息
         *
         * @param traceId
         * @param chatId
         * @param listener
         */
        void deleteMsg(String traceId, String chatId, ActionListener<Boolean> listener);

        /**
         * Takes the chat id, a back string and a recent-contacts safe id, and reports a Boolean
         * through the listener. deleteLocalMsg also takes a recent-contacts safe id.
         */
        void clearLocalMessage(String chatId, String back, String recentSafeId, ActionListener<Boolean> listener);


        /**
         * 判断是否属于用户
         *
         * @param chatId
         * @param listener
         */
        void belong2User(String chatId, final ActionListener<Boolean> listener);

        /**
         * Looks up a RecentContactsBean by chat id asynchronously.
         * IChatView.getRecentContactsBean, by contrast, returns the view's current bean directly.
         */
        void getCurrentRecentBean(String chatId, ActionListener<RecentContactsBean> listener);

        /**
         * 初始化导航栏
         */
        @Deprecated
        SimpleMap initNavigationBar();
    }

    /**
     * IChatAdapter items are reached both by position and by server message id. containItem maps
     * an id to a position, and AssistantChatActivity treats any negative result as absent; its
     * retract check compares with -1. changeItem(String, ChatBean) returns a boolean, while the
     * position and bean-only forms return nothing. changeItemAfterAction also comes in id and
     * position forms.
     */
    interface IChatAdapter extends IBaseAdapter<ChatBean> {

        /**
         * 改变
         *
         * @param msgSvrId
         * @param chatBean
         */
        boolean changeItem(String msgSvrId, ChatBean chatBean);

        /**
         * 改变
         *
         * @param position
         * @param chatBean
         */
        void changeItem(int position, ChatBean chatBean);


        /**
         * 改变
         *
         * @param chatBean
         */
        void changeItem(ChatBean chatBean);

        /**
         * 插入
         *
         * @param position
         * @param chatBeanList
         */
        void insertItemsWithoutAnimation(int position, List<ChatBean> chatBeanList);


        /**
         * Takes a whole list and no position, unlike insertItemsWithoutAnimation, which inserts at
         * a given position.
         */
        void setItems(List<ChatBean> chatBeanList);

        /**
         * 注册数据观察者
         *
         * @param observer
         */
        void registerDataObserver(RecyclerView.AdapterDataObserver observer);

        /**
         * Removes an observer that was added through registerDataObserver; pass the same instance.
         */
        void unregisterDataObserver(RecyclerView.AdapterDataObserver observer);

        /**
         * 查找item
         *
         * @param msgSvrId
         * @return
         */
        int containItem(String msgSvrId);

        /**
         * 更新item
         *
         * @param msgSvrId
         * @param messageChangeAction
         */
        void changeItemAfterAction(String msgSvrId, MessageChangeAction messageChangeAction);

        /**
         * 更新item
         *
         * @param position
         * @param messageChangeAction
         */
        void changeItemAfterAction(int position, MessageChangeAction messageChangeAction);
    }
}
