/*
 * Shows a chat's roaming history as a read-only list built on ChatActivity. The input bar is
 * hidden, drafts and last-message sending do nothing, and live message updates are ignored.
 * initChatArea sets up a top-mode pull-down list and starts the first load through RoamPresenter,
 * either around the message id passed as the to_message_id extra or as a page with no anchor. Each
 * pull-down asks for the page before the first real item, and initMessageList replaces the whole
 * list with a first-load result. The activity adds itself to ChatManager on create and removes
 * itself on destroy.
 */
package com.ixlaren.memobile.activity.chat;

import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.manager.ChatAnimationManager;
import com.ixlaren.memobile.activity.chat.manager.ImgMsgInfoManager;
import com.ixlaren.memobile.activity.chat.manager.ShakeManager;
import com.ixlaren.memobile.activity.chat.manager.VoicePlayManager;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRecyclerViewManager;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRefreshRecyclerAdapterManager;
import com.ixlaren.memobile.view.refreshrecyclerview.layoutmanager.SmoothScrollLinearLayoutManager;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.rallenex.video.PlayViewRegistry;

import java.util.List;

import space.sye.z.library.listener.OnPullDownListener;
import space.sye.z.library.manager.RecyclerMode;

/**
 * 漫游 的activity
 */
public class RoamActivity extends ChatActivity {

    /**
     * Set when the screen was opened on a given message. It stops initMessageList from forcing the
     * list to its bottom end.
     */
    private boolean mHasToId;

    @Override
    protected ChatContract.IChatPresenter initPresenter() {
        return new RoamPresenter(this);
    }

    @Override
    protected void initChatArea() {
        //设置下拉刷新文字
        mSRRVChatArea.setPullDownToRefresh(ResourcesUtil.getResourcesString(this, R.string.pull_down_to_load_histroy));
        mSRRVChatArea.setReleaseToRefresh(ResourcesUtil.getResourcesString(this, R.string.release_to_load_histroy));
        mSRRVChatArea.real().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSRRVChatArea.setDurationToCloseHeader(1);
        mSRRVChatArea.setOnRefreshFinishListener(finishListener);
        mSRRVChatArea.hideHeadTips(true);
        mSRRVChatArea.setAutoPullToRefresh(true);
        mSRRVChatArea.setNotTouchBeforeRefreshFinish(true);

        mLayoutManager = new SmoothScrollLinearLayoutManager(this);
        mLayoutManager.setSpeed(0.2f);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);//防止在更新数据时，item整个刷新一次
        MEMRefreshRecyclerAdapterManager manager = MEMRecyclerViewManager.with(mAdapter, mLayoutManager).setItemAnimator(animator);
        // TOP mode with this listener means more history is requested by dragging at the top edge
        // of the list.
        manager.setMode(RecyclerMode.TOP).setOnPullDownListener(this.pullDownListener);
        manager.into(mSRRVChatArea, this);

        String toId = getIntent().getStringExtra("to_message_id");
        RecentContactsBean bean = getRecentContactsBean();
        // A non-empty to_message_id selects the jump-to-message overload, which has only the
        // reverse flag set. Otherwise the page is loaded with a null anchor, and that null fromId
        // is also what lets RoamModel fill in the session's last message.
        if (!TextUtils.isEmpty(toId))
        {
            mHasToId = true;
            getIPresenter().loadRoamChatData(bean.getChatId(), null, toId, false, false, true, false);
        } else {
            getIPresenter().loadRoamChatData(bean.getChatId(), bean.getChatType().getCode(), null, false);
        }
    }

    /**
     * Uses the server id of the first item that is not a TEMP_TIPS entry as the anchor. For
     * example, items [tip, m1, m2] give fromId = m1's server id. An empty list, or one holding
     * only tips, leaves fromId null, which requests the same page as the first load.
     */
    private OnPullDownListener pullDownListener = () -> {
        RecentContactsBean bean = getRecentContactsBean();
        String fromId = null;
        if (mAdapter.getItemCount() > 0) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                ChatBean item = mAdapter.getItem(i);
                if (!MsgType.TEMP_TIPS.equals(item.getMsgMediaType())) {
                    fromId = item.getMsgSvrId();
                    break;
                }
            }
        }
        getIPresenter().loadRoamChatData(bean.getChatId(), bean.getChatType().getCode(), fromId,
                true);
    };

    /**
     * Left empty so live messages never enter the history list.
     */
    @Override
    public void updateMessageList(ChatBean chatBean) {
    }

    @Override
    public void initMessageList(List<ChatBean> data) {
        if (data != null) {
            mAdapter.setItems(data);
            // The posted work runs after the adapter change. The scroll listener is attached only
            // after this first positioning and is never attached when data is null.
            mSRRVChatArea.post(() -> {
                if (!mHasToId) {
                    mSRRVChatArea.scrollToBottom();
                    mLastPositionIsBottom = true;
                }
                if (mAdapter.getItemCount() > 0) {
                    // data.size() - 1 is the index of the last item set above; for example, 15
                    // items give index 14. The item count check keeps an empty page from passing
                    // -1.
                    getIPresenter()
                            .setCountAndTimeAndAtBean(data.size() - 1);//同步最下端的数据信息
                }
                mSRRVChatArea.addOnScrollListener(scrollListener);
            });
        }
    }

    @Override
    public void initNavigationBar(SimpleMap datas) {
        mNBarChat.setFitsSystemWindows(false);
        TopBarBuilder.buildCenterTextTitle(mNBarChat, this, "漫游聊天记录");
        mNBarChat.setLeftSingle(true);
        TopBarBuilder.buildLeftArrowText(mNBarChat, this, "返回");
    }

    @Override
    protected void initChatInputBar() {
        mCIBInputArea.setVisibility(View.GONE);
    }

    @Override
    protected void initDraft() {
    }


    /**
     * Returning null means there is no draft; destroy still calls this and ignores the result.
     */
    @Override
    protected Pair<Boolean, String> saveDraft() {
        return null;
    }

    @Override
    protected void sendLastMessage() {
    }

    /**
     * addRoam here pairs with removeRoam in destroy, so the two must stay matched.
     */
    @Override
    protected void create() {
        ChatManager.addRoam(this);
        ChatAnimationManager.create(this);
    }

    @Override
    protected void resume() {
        PlayViewRegistry.getInstance().resumeAll();
    }

    /**
     * Tears down the managers, leaves ChatManager, and finally detaches the adapter from the
     * recycler view. The draft and send calls are no-ops in this class.
     */
    @Override
    public void destroy() {
        saveDraft();
        sendLastMessage();
        ChatAnimationManager.destroy(this);
        VoicePlayManager.unRegister(this);
        ShakeManager.unRegister(this);
        ChatManager.removeRoam(this);
        ImgMsgInfoManager.destroy();
        mSRRVChatArea.real().setAdapter(null);
    }
}
