/*
 * Narrows the base recent-contacts presenter to the assistant list. Incoming chat requests are
 * passed on only for rich-text messages. Synced lists are cut down to APP_REMIND sessions, and
 * session and draft updates are ignored. A row click opens the chat with a copy of the bean, then
 * clears the row's unread count and @ record on screen and saves both through the model.
 */
package com.ixlaren.memobile.fragment.recentcontacts;

import android.support.v7.widget.RecyclerView;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.event.ServerRequestAction;
import com.ixlaren.memobile.event.SessionDraftUpdateEvent;
import com.ixlaren.memobile.event.SessionUpdateEvent;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;

import java.util.Iterator;
import java.util.List;

/**
 * 企业助手的最近聊天P层
 */
@SuppressWarnings("ALL")
public class AssistantRecentPresenter extends RecentContactsPresenter {

    AssistantRecentPresenter(RecentContactsContract.IRecentContactsView recentContactsView) {
        super(recentContactsView);
    }

    @Override // 只接收RICH_TEXT类型的消息
    public void receiveChatRequest(ServerRequestAction serverRequestAction) {
        // The request parameter must be a Message; any message type other than RICH_TEXT is
        // dropped without touching the list.
        Message msg = (Message) serverRequestAction.getParam();
        if (MsgType.RICH_TEXT.getKeyCode() == msg.getMsgType()) {
            super.receiveChatRequest(serverRequestAction);
        }
    }

    @Override //只关注企业助手列表数据的变化
    public void syncRecentContactsList(List<RecentContactsBean> list) {
        if (list != null) {
            // Iterator.remove filters the caller's list in place. For example, three beans where
            // one has a chat type other than APP_REMIND leave two.
            Iterator<RecentContactsBean> contactsBeanIterator = list.iterator();
            while (contactsBeanIterator.hasNext()) {
                RecentContactsBean bean = contactsBeanIterator.next();
                if (!ChatType.APP_REMIND.equals(bean.getChatType())) {
                    contactsBeanIterator.remove();
                }
            }
            // When nothing is left after filtering, the base sync is skipped and the shown list
            // stays unchanged.
            if (!list.isEmpty()) {
                doSyncRecentContactsList(list);
            }
        }
    }

    @Override //忽略会话更新
    public void onSessionUpdateRequest(SessionUpdateEvent updateEvent) {

    }

    @Override //不允许更新草稿
    public void onSessionDraftUpdateRequest(SessionDraftUpdateEvent updateEvent) {

    }

    @Override
    public void onRecentMsgItemClick(RecyclerView.ViewHolder holder, int pos) {
        // The bean at pos arrives through a callback; a null bean means nothing happens.
        getBean(pos, resBean -> {
            if (resBean != null) {
                try {
                    // The copy is taken before the count and @ record are cleared, so the chat
                    // starts with the unread state the row had at the time of the click.
                    RecentContactsBean bean = resBean.clone();
                    if (getIView() != null)
                        getIView().startChat(bean, holder);
                    // 未读数字清0
                    resBean.setAtBean(null);
                    // Zeroed after the copy and redrawn through notifyItem; the database write
                    // follows in markRead.
                    resBean.setNewMessageNum(0);
                    RecentContactsContract.IRecentContactsAdapter contactsAdapter = getAdapter();
                    if (contactsAdapter != null)
                        contactsAdapter.notifyItem(resBean);
                    // 标记已读
                    getIModel().markRead(resBean.getChatId(), resBean.getChatType().getCode(), null, new ActionListener<Boolean>() {
                        // Success needs no action because the row was already updated.
                        @Override
                        public void onResponse(Boolean aBoolean) {
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            VLogger.e(throwable, "标记已读保存数据库失败");
                        }
                    });
                    // 保存置空的@记录
                    getIModel().updateAtBean(resBean, new ActionListener<Boolean>() {
                        // Nothing to do on success; the @ record was cleared in memory before
                        // saving.
                        @Override
                        public void onResponse(Boolean aBoolean) {

                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            VLogger.e(throwable, "保存@信息(AtBean)失败");
                        }
                    });
                } catch (CloneNotSupportedException e) {
                    // When cloning fails, the chat is not opened and the row keeps its unread
                    // state.
                    e.printStackTrace();
                }
            }
        });
    }
}
