/*
 * Loads message pages for the assistant chat, sorts them newest first, marks old unread app
 * reminders as read, and then hands each page to the view. loadMore selects initMessageList or
 * loadMoreMessageList. The long-press menu depends on the message's media type, its direction and
 * whether it is still sending. Reload broadcasts are ignored.
 */
package com.ixlaren.memobile.activity.chat;

import android.support.v7.widget.RecyclerView;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.activity.chat.bean.ChatLongClickMenu;
import com.ixlaren.memobile.activity.chat.bean.ChatLongClickMenuBean;
import com.ixlaren.memobile.event.LocalMessageChangedEvent;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgSourceType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.TransportStatus;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.FileBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssistantChatPresenter extends ChatPresenter {

    /**
     * 86,400,000 fits in an int. In noNewTagStrategy it is multiplied by a double, so that product
     * cannot overflow as an int.
     */
    private final static int ONE_DAY_IN_MILLISECONDS = 24 * 60 * 60 * 1000;

    AssistantChatPresenter(ChatContract.IChatView iView) {
        super(iView);
    }

    @Override
    public void requestListChatData(String chatId, String fromId, final boolean loadMore) {
        ChatContract.IChatModel iModel = getIModel();
        iModel.loadChatDataInfo(chatId, fromId, new ActionListener<List<ChatBean>>() {
            @Override
            public void onResponse(List<ChatBean> chatBeanList) {
                ChatContract.IChatView iView = getIView();
                if (iView != null) {
                    // The comparator returns -1 when lhs is newer, so the newest message comes
                    // first. Collections.sort is stable, so messages with the same time keep their
                    // incoming order. Sorting happens only while a view is attached; otherwise the
                    // page is dropped.
                    Collections.sort(chatBeanList, (lhs, rhs) -> {
                        long lTime = lhs.getMsgTime();
                        long rTime = rhs.getMsgTime();
                        return lTime > rTime ? -1 : (lTime < rTime ? 1 : 0);
                    });
                    // Runs before the view receives the list, so the list it shows already carries
                    // the RichTextRead status.
                    noNewTagStrategy(chatBeanList);
                    if (!loadMore) {
                        iView.initMessageList(chatBeanList);
                    } else {
                        iView.loadMoreMessageList(chatBeanList);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure the error is only logged and no view method is called.
                VLogger.e(t, "list chat data error...");
            }
        });
    }

    /**
     * Reads a day count from ConfigurationManager; zero or less turns this off. It checks each
     * APP_REMIND message that is not yet RichTextRead; one with no file bean counts as Invalidate.
     * If the message is older than the limit, its file bean is set to RichTextRead in memory and
     * its server id is collected. All collected ids go to the model in one batch with no listener.
     * Example: 1.5 days gives 129,600,000 ms, so a reminder two days old is marked and one a day
     * old is not.
     */
    private void noNewTagStrategy(List<ChatBean> chatBeanList) {
        double days = ConfigurationManager.get().getDaysOfMicroAppNoNewTag();
        if (chatBeanList == null || chatBeanList.isEmpty() || days <= 0) {
            return;
        }
        long diff = (long) (ONE_DAY_IN_MILLISECONDS * days);
        long localTime = System.currentTimeMillis();
        List<String> toBeUpdateMsgIds = new ArrayList<>();
        for (ChatBean chatbean : chatBeanList) {
            if (chatbean.getChatType() == ChatType.APP_REMIND) {
                AttachmentStatus lastAttachmentStatus = AttachmentStatus.Invalidate;
                FileBean fileBean = chatbean.getFileBean();
                if (fileBean != null) {
                    lastAttachmentStatus = fileBean.getFileStatus();
                }
                if (lastAttachmentStatus != AttachmentStatus.RichTextRead) {
                    if (localTime - chatbean.getMsgTime() > diff) {
                        if (fileBean != null) {
                            fileBean.setFileStatus(AttachmentStatus.RichTextRead);
                        }
                        toBeUpdateMsgIds.add(chatbean.getMsgSvrId());
                    }
                }
            }
        }
        if (!toBeUpdateMsgIds.isEmpty()) {
            getIModel().updateMsgAttachmentStatus(toBeUpdateMsgIds, AttachmentStatus.RichTextRead.code(), null);
        }
    }

    @Override
    public void requestLongClickMenu(RecyclerView.ViewHolder vh, int position) {
        // Does nothing when either the adapter or the view is missing.
        ChatContract.IChatAdapter iAdapter = getAdapterJudgeNothing();
        if (iAdapter == null || getIView() == null) {
            return;
        }
        ChatBean message = iAdapter.getItem(position);
        List<ChatLongClickMenu> chatLongClickMenus = new ArrayList<>();
        // Rich-text messages get no forward, copy or revoke entries. FORWARD is offered to any
        // message that is not a retract, COPY only to TXT, and REVOKE only to sent messages that
        // are not retracts. DELETE is offered whenever the status is not SENDING. Example: a sent
        // TXT message that has finished sending gets FORWARD, COPY, REVOKE and DELETE, in that
        // order.
        if (!MsgType.RICH_TEXT.equals(message.getMsgMediaType())) {
            if (MsgType.RETRACT != message.getMsgMediaType()) {
                chatLongClickMenus.add(ChatLongClickMenu.FORWARD);
            }
            if (MsgType.TXT.equals(message.getMsgMediaType())) {
                chatLongClickMenus.add(ChatLongClickMenu.COPY);
            }
            if (MsgSourceType.SEND == message.getMsgDirection() && MsgType.RETRACT != message.getMsgMediaType()) {
                chatLongClickMenus.add(ChatLongClickMenu.REVOKE);
            }
        }
        if (!TransportStatus.SENDING.equals(message.getMsgStatus())) {
            chatLongClickMenus.add(ChatLongClickMenu.DELETE);
        }
        ChatLongClickMenuBean bean = new ChatLongClickMenuBean(chatLongClickMenus, position);
        getIView().showLongClickMenu(bean);
    }

    @Override
    public void onReceiveChatReloadBroadCast(LocalMessageChangedEvent localMessageChangedEvent) {

    }
}
