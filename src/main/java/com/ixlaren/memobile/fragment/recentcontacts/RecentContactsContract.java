/*
 * Contracts for the recent conversations list: the view draws the list and its menus and hands out
 * the adapter through getIAdapter, the presenter turns list clicks, menu choices and incoming
 * events into model calls and view updates, and the model does the stored-session work. Adapter
 * and model results come back through a Callback or an ActionListener instead of a return value,
 * so any step that needs a position, an item or a count must continue inside that callback.
 */
package com.ixlaren.memobile.fragment.recentcontacts;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.constant.CodeMode;
import com.ixlaren.memobile.event.ServerRequestAction;
import com.ixlaren.memobile.event.SessionDraftUpdateEvent;
import com.ixlaren.memobile.event.SessionUpdateEvent;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentLongClickMenu;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentLongClickMenuBean;
import com.ixlaren.memobile.fragment.recentcontacts.bean.TopRightCornerMenu;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

import java.util.List;
import java.util.Map;

/**
 * 最近消息(会话列表)模块的接口层定义。
 * Adapter的操作都经RecentContactsManager排队执行，结果通过Callback异步返回到主线程。
 */
public interface RecentContactsContract {

    /**
     * 异步结果回调
     */
    interface Callback<T> {
        /**
         * Generic so that one type serves items, positions and counts, for example
         * Callback<Integer> for getItemCount.
         */
        void onResult(T t);
    }

    /**
     * 按条件查找会话时的匹配条件
     */
    interface Condition {
        /**
         * Passed to getPositionByCondition; the first bean for which it returns true gives the
         * position.
         */
        boolean match(RecentContactsBean bean);
    }

    /**
     * The view's methods are the presenter's way back to the screen; the list data itself is
     * reached through the adapter from getIAdapter.
     */
    interface IRecentContactsView extends IBaseView<IRecentContactsPresenter> {

        /** 显示导航条，beans为null时使用默认标题和按钮 */
        void showNavigationBar(List<NavigationBarLayoutBean> beans);

        /** 在列表中增加会话 */
        void updateLocalLastContacts(List<RecentContactsBean> localBeans);

        /** 用本地会话替换整个列表 */
        void setLocalLastContacts(List<RecentContactsBean> localBeans);

        /** 清空列表 */
        void clearLastContacts();

        void showConnectErrorPromptItem();

        /** 显示会话长按菜单 */
        void showContactItemLongClickPopMenu(RecentLongClickMenuBean bean);

        void showLoading(String loadingTips, String mark);

        void dismissLoading(String mark);

        void showToast(String text);

        void showTips(String text);

        void showContactItemFriendInvited(int itemIndex);

        /** 显示右上角"+"菜单，每项含drawableId、title、item(TopRightCornerMenu) */
        void showTopRightCornerPopupMenu(List<Map<String, Object>> menu);

        void showAdvanceSearchPage();

        void showSyncState(CodeMode.SyncState syncState);

        /**
         * Gives the presenter the adapter behind the list, the IRecentContactsAdapter declared
         * below.
         */
        IRecentContactsAdapter getIAdapter();

        /** 记录列表是否在顶部 */
        void markIsTop();

        /**
         * Both chat starters take the clicked row's ViewHolder along with the bean, matching what
         * onRecentMsgItemClick receives.
         */
        void startChat(RecentContactsBean bean, RecyclerView.ViewHolder holder);

        void startAssistantChat(RecentContactsBean bean, RecyclerView.ViewHolder holder);

        void startChatByCharId(String charId);

        void showNetWorkTips(boolean show, String tips);

        /**
         * These take a target class and a Bundle of params rather than an Intent; the second adds
         * a request code for a result.
         */
        void startActivity(Class clz, Bundle params);

        void startActivityForResult(Class clz, int requestCode, Bundle params);

        void skipToAddFriendFragment();

        /** 同步后若列表原本在顶部则回到顶部 */
        void scrollToTopOrNotAfterSync();

        /**
         * Takes the chat type and id, charName, the message text and two separate numbers,
         * unreadNum and unreadCount.
         */
        void notifyMsg(ChatType chatType, String chatId, String charName, String msg, int unreadNum, int unreadCount);

        void scrollToUnreadItem();

        void addFriend(String userId, String userName);
    }

    /**
     * Click and menu methods name the row by its list position, which the adapter can turn into a
     * bean with getItem.
     */
    interface IRecentContactsPresenter extends IBasePresenter {

        /** 构建导航条 */
        void buildNavigationBar();

        /** 初始化网络提示 */
        void initNetWorkTips();

        /** 加载本地会话列表 */
        void loadLocalLastContacts();

        /** 注册数据(事件)监听 */
        void registerDataListener();

        /** 请求右上角菜单 */
        void requestTopRightCornerMenu();

        /** 右上角菜单项被点击 */
        void onRecentPopMenuItemClick(TopRightCornerMenu menuItem);

        /** 长按菜单项被点击 */
        void onRecentMenuItemClick(int recentIndex, RecentLongClickMenu menuItem);

        /** 会话被点击 */
        void onRecentMsgItemClick(RecyclerView.ViewHolder holder, int pos);

        /** 请求长按菜单 */
        void requestLongClickMenu(RecyclerView.ViewHolder holder, int pos);

        /**
         * 设置会话最后一条消息的状态
         *
         * @param status   1:标记为已读(未读数清零)
         * @param position 会话位置
         * @param listener 结果，可为null
         */
        void setContactItemLastMsgStatus(int status, int position, ActionListener<Boolean> listener);

        /** 同步会话到列表，有则更新，无则插入 */
        void syncRecentContactsList(List<RecentContactsBean> list);

        /** 置顶/取消置顶 */
        void stickRecentContacts(int position, boolean sticky);

        /** 删除会话 */
        void deleteRecentContacts(int position);

        /** 收到新消息 */
        void receiveChatRequest(ServerRequestAction serverRequestAction);

        /**
         * Session updates and draft updates arrive as separate event types and get separate
         * handlers.
         */
        void onSessionUpdateRequest(SessionUpdateEvent updateEvent);

        void onSessionDraftUpdateRequest(SessionDraftUpdateEvent updateEvent);
    }

    /**
     * 列表数据的操作，由RecentContactsManager在其工作线程上排队执行
     */
    interface IRecentContactsAdapter {

        void addItemsWithOutAnimation(List<RecentContactsBean> beans);

        void setItemsWithOutAnimation(List<RecentContactsBean> beans);

        void clearAll();

        /** 有则更新，无则按排序插入 */
        void syncItems(List<RecentContactsBean> beans);

        void removeItem(RecentContactsBean bean);

        void notifyItem(RecentContactsBean bean);

        /**
         * Lookups by position, by chat id and of a bean's position all answer through a Callback,
         * so the answer is not ready when the call returns.
         */
        void getItem(int position, Callback<RecentContactsBean> callback);

        void getItemById(String chatId, Callback<RecentContactsBean> callback);

        void getPosition(RecentContactsBean bean, Callback<Integer> callback);

        void getItemCount(Callback<Integer> callback);

        /** 全部未读数(免打扰会话除外) */
        void getUnreadCount(Callback<Integer> callback);

        /**
         * 从start开始查找第一个满足条件的位置，end小于0时查到末尾，找不到时回调-1
         */
        void getPositionByCondition(int start, int end, Condition condition, Callback<Integer> callback);
    }

    /**
     * Each model call reports through an ActionListener: markRead, updateAtBean, setSticky and
     * deleteSession answer with a Boolean, and the two loads answer with session data.
     */
    interface IRecentContactsModel extends IBaseModel {

        /** 本地会话列表(已排序) */
        void loadLocalLastContacts(ActionListener<List<RecentContactsBean>> listener);

        /** 由新消息更新的会话 */
        void loadRecentContacts(String chatId, ActionListener<RecentContactsBean> listener);

        /**
         * 标记会话已读
         *
         * @param msgId 最后一条消息ID，可为null
         */
        void markRead(String chatId, String chatType, String msgId, ActionListener<Boolean> listener);

        /** 保存会话的@信息 */
        void updateAtBean(RecentContactsBean bean, ActionListener<Boolean> listener);

        /** 置顶 */
        void setSticky(RecentContactsBean bean, boolean sticky, ActionListener<Boolean> listener);

        /** 删除会话 */
        void deleteSession(RecentContactsBean bean, ActionListener<Boolean> listener);
    }
}
