/*
 * Shows a read-only, paged message history with the newest message first. initPresenter supplies
 * an AssistantChatPresenter, and the input bar is hidden. initChatArea asks for the first page of
 * the current chat, which comes back through initMessageList. loadMoreListener then asks for the
 * page older than the last listed message, which comes back through loadMoreMessageList.
 * updateMessageList puts live messages for this chat at the top. The adapter and the chat bean
 * both come from ChatActivity through mAdapter and getRecentContactsBean.
 */
package com.ixlaren.memobile.activity.chat;

import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRecyclerViewManager;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRefreshRecyclerAdapterManager;
import com.ixlaren.memobile.view.refreshrecyclerview.layoutmanager.SmoothScrollLinearLayoutManager;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.List;

import space.sye.z.library.listener.OnLoadMoreListener;
import space.sye.z.library.manager.RecyclerMode;

/**
 * @description<P>历史消息分页。
 */
public class AssistantChatActivity extends ChatActivity {

    @Override
    protected ChatContract.IChatPresenter initPresenter() {
        return new AssistantChatPresenter(this);
    }

    @Override
    protected void initChatArea() {
        // The refresh header says "load history" because a pull here fetches older messages, not
        // newer ones.
        mSRRVChatArea.setPullDownToRefresh(ResourcesUtil.getResourcesString(AssistantChatActivity.this, R.string.pull_down_to_load_histroy));
        mSRRVChatArea.setReleaseToRefresh(ResourcesUtil.getResourcesString(AssistantChatActivity.this, R.string.release_to_load_histroy));

        mLayoutManager = new SmoothScrollLinearLayoutManager(this);
        mLayoutManager.setSpeed(0.2f);

        DefaultItemAnimator defaultAnimator = new DefaultItemAnimator();
        // Turning off change animations stops an item from animating when it is updated in place.
        defaultAnimator.setSupportsChangeAnimations(false);
        MEMRefreshRecyclerAdapterManager manager = MEMRecyclerViewManager.with(mAdapter, mLayoutManager).setItemAnimator(defaultAnimator);//无动画
        // RecyclerMode.BOTTOM is the mode under which loadMoreListener is triggered. That listener
        // is the only place that asks for pages after the first.
        manager.setMode(RecyclerMode.BOTTOM).setOnLoadMoreListener(loadMoreListener);
        manager.into(mSRRVChatArea, this);

        RecentContactsBean recentContactsBean = getRecentContactsBean();
        String chatId = recentContactsBean.getChatId();
        // A null fromId with loadMore false asks for the first page. The presenter answers through
        // initMessageList.
        getIPresenter().requestListChatData(chatId, null, false);
    }

    @Override
    protected void initChatInputBar() {
        super.initChatInputBar();
        // The input bar is hidden after the parent sets it up, so the user cannot send from this
        // screen.
        mCIBInputArea.setVisibility(View.GONE);
    }

    @Override
    public void initNavigationBar(SimpleMap param) {
        mNBarChat.setFitsSystemWindows(false);

        RecentContactsBean recentContactsBean = getRecentContactsBean();
        String title = recentContactsBean.getChatName();
        mNBarChat.setLeftSingle(true);

        String backStr = ResourcesUtil.getResourcesString(this, R.string.assistant);
        TopBarBuilder.buildCenterTextTitle(mNBarChat, getActivity(), title);
        TopBarBuilder.buildLeftArrowText(mNBarChat, getActivity(), backStr);
    }

    @Override
    public void initMessageList(List<ChatBean> list) {
        // The presenter has already sorted the page newest first, so inserting it at 0 puts the
        // newest message at the top. The new-message count is reset once the page is shown.
        mAdapter.insertItems(0, list);
        getRecentContactsBean().setNewMessageNum(0);
    }

    @Override
    public void loadMoreMessageList(List<ChatBean> list) {
        mSRRVChatArea.onRefreshCompleted();
        // A null or empty page means no older history is left, and a toast says so. The refresh
        // indicator is stopped first in both cases so that it never stays spinning.
        if (list != null && !list.isEmpty()) {
            mAdapter.addItems(list);
        } else {
            ToastUtils.showShort("没有更多的历史消息了。");
        }
    }

    @Override
    public void updateMessageList(ChatBean message) {
        RecentContactsBean recentContactsBean = getRecentContactsBean();
        String currentChatId = recentContactsBean.getChatId();
        String messageChatId = message.getChatId();

        // Only messages for the chat on screen are shown. A message with no server id, or one
        // whose id the adapter already holds (containItem >= 0), is dropped, so repeat deliveries
        // never show twice.
        if (currentChatId != null && currentChatId.equals(messageChatId)) {
            if (message.getMsgSvrId() != null && mAdapter.containItem(message.getMsgSvrId()) < 0) {
                // A retract message names the withdrawn message in the "id" field of its body.
                // That message is removed if it is listed, and the retract notice itself is then
                // inserted at the top.
                if (MsgType.RETRACT == message.getMsgMediaType()) {
                    String oldMsgId = message.getMessageBody().getString("id");
                    int oldMsgPosition = mAdapter.containItem(oldMsgId);
                    if (oldMsgPosition != -1) {
                        mAdapter.removeItem(oldMsgPosition);
                    }
                }
                mAdapter.insertItem(0, message);
                mSRRVChatArea.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    protected void sendLastMessage() {
        if (mAdapter.getItemCount() > 0) {
            mAdapter.getItem(0);
        }
        RecentContactsBean recentContactsBean = getRecentContactsBean();
        if (recentContactsBean != null) {
            // Clears the chat's @ data. The null check covers a screen that has no chat bean.
            recentContactsBean.setAtBean(null);
        }
    }

    @Override
    public void updateUnreadCount(int unreadCount) {
        // 什么都不做。
    }

    /**
     * Walks the adapter from the last position back to the first. It stops at the first item that
     * is not a TEMP_TIPS message and uses its server id as fromId. Because the list runs newest
     * first, that item is the oldest real message. Example: items [A, B, tip] give the id of B. An
     * empty list, or one with only tips, leaves fromId null.
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            RecentContactsBean recentContactsBean = getRecentContactsBean();
            String chatId = recentContactsBean.getChatId();
            String fromId = null;
            if (mAdapter.getItemCount() > 0) {
                for (int i = mAdapter.getItemCount() - 1; i >= 0; i--) {
                    ChatBean message = mAdapter.getItem(i);
                    if (!MsgType.TEMP_TIPS.equals(message.getMsgMediaType())) {
                        fromId = message.getMsgSvrId();
                        break;
                    }
                }
            }
            getIPresenter().requestListChatData(chatId, fromId, true);
        }
    };
}
