/*
 * Shows the sessions of one chat type, taken from a RecentContactsBean passed in the fragment
 * arguments, as an assistant list with a fixed title bar and a back arrow. loadLocalLastContacts
 * reads that bean, asks CompactModel for matching sessions and hands the sorted result to
 * setLocalLastContacts. AssistantRecentPresenter replaces the base presenter, and startChat opens
 * chats through the assistant entry point. On destroy the unread count for the passed chat id is
 * posted as an AssistantRecentUpdateEvent, so another list can update that item's read state.
 */
package com.ixlaren.memobile.fragment.recentcontacts;

import android.support.v7.widget.RecyclerView;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatManager;
import com.ixlaren.memobile.constant.CodeMode;
import com.ixlaren.memobile.event.AssistantRecentUpdateEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.fragment.recentcontacts.adapter.AssistantRecentAdapter;
import com.ixlaren.memobile.fragment.recentcontacts.adapter.RecentContactsAdapter;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.fragment.recentcontacts.manager.RecentContactsManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 企业助手的最近联系人(ACTIONBAR)
 *
 */
@SuppressWarnings("ALL")
public class AssistantRecentFragment extends RecentContactsFragment {

    /**
     * Set in loadLocalLastContacts and read in doResult; its chat type picks which sessions are
     * listed, and its chat id is the one reported back.
     */
    private RecentContactsBean bean;

    @Override
    protected RecentContactsContract.IRecentContactsPresenter initPresenter() {
        return new AssistantRecentPresenter(this);
    }

    @Override
    protected void loadLocalLastContacts() {
        // The "recentContactsMap" argument must hold a serializable RecentContactsBean.
        bean = (RecentContactsBean) getArguments()
                .getSerializable("recentContactsMap");
        if (bean == null) {
            // Without a bean there is no chat type to query, so the screen is closed instead.
            finishActivity();
        } else {
            new CompactModel().listSessionByType(bean.getChatType().getCode(), new ActionListener<List<RecentContactsBean>>() {

                // Held weakly so a fragment destroyed before the query returns can still be
                // collected; onResponse then drops the result.
                private WeakReference<AssistantRecentFragment> reference = new WeakReference<>(AssistantRecentFragment.this);

                @Override
                public void onResponse(List<RecentContactsBean> recentContactsBeen) {
                    AssistantRecentFragment fragment = reference.get();
                    if (fragment != null) {
                        fragment.setLocalLastContacts(recentContactsBeen);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Only logged; the list keeps whatever it showed before.
                    VLogger.e("加载工作助手最近列表失败");
                }
            });
        }
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Only LEFT_FIRST, the back arrow built in initTopArea, is handled; taps on other
        // positions do nothing.
        mNBarNavigation.setNavigationBarListener((containView, location) -> {
            switch (location) {
                case LEFT_FIRST:
                    mDelegate.finishActivity();
                    break;
            }
        });
    }

    @Override
    protected RecentContactsAdapter initAdapter() {
        // RecentContactsManager wraps and starts this adapter and becomes mAdapter, which doResult
        // later asks for the unread count; the plain adapter is what gets returned.
        AssistantRecentAdapter recentAdapter = new AssistantRecentAdapter(context, null);
        RecentContactsManager recentContactsAdapter = RecentContactsManager.create(recentAdapter, getClass());
        recentContactsAdapter.start();
        mAdapter = recentContactsAdapter;
        return recentAdapter;
    }

    @Override
    public void showNavigationBar(List<NavigationBarLayoutBean> layoutBeans) {
        // The passed layout beans are ignored; the bar always gets the assistant title and the
        // back arrow.
        initTopArea();
    }

    private void initTopArea() {
        TopBarBuilder.buildCenterTextTitleById(mNBarNavigation, context, R.string.assistant);
        TopBarBuilder.buildLeftArrowTextById(mNBarNavigation, context, R.string.back);
    }


    @Override
    public void showSyncState(CodeMode.SyncState syncState) {
    }

    @Override
    public void startChat(RecentContactsBean bean, RecyclerView.ViewHolder holder) {
        // The holder is not used; only the bean decides which chat opens.
        ChatManager.startChattingInAssistant(getContext(), bean);
    }


    @Override
    public void onDestroy() {
        // Posts the read-state result before the base teardown runs.
        doResult();
        super.onDestroy();
    }


    private void doResult() {
        // 没有传入会话时无需回传
        if (bean == null) {
            return;
        }
        // 回传数据更新列表Item阅读状态
        String chatId = bean.getChatId();
        // The chat id is copied into a local first, so the callback does not read the field again
        // when the count arrives.
        mAdapter.getUnreadCount(unreadCount -> {
            EventManager.postEvent(new AssistantRecentUpdateEvent(chatId, unreadCount), false);
        });
    }
}
