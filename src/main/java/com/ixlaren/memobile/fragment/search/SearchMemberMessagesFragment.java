/*
 * Shows the chat messages that one group member sent in one chat, fetched page by page through
 * ChatSearchModel.searchBySourceId. The chat id, member id and member name come from the
 * fragment's arguments. initData reads them, builds the top bar, sets a waiting hint and wires the
 * list. The first page is requested only after the entry animation ends, and later pages are
 * requested by the list's bottom load-more. Every response extends mMemberMessages, which both the
 * adapter and the item-click handler index into. Tapping a row asks the controller to show history
 * at that message's server id, and the bar's left button asks the controller to go back.
 */
package com.ixlaren.memobile.fragment.search;

import space.sye.z.library.adapter.RefreshRecyclerViewAdapter;
import space.sye.z.library.listener.OnLoadMoreListener;
import space.sye.z.library.manager.RecyclerMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatSearchModel;
import com.ixlaren.memobile.base.BaseRecyclerViewHolder;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.fragment.search.view.MemberMessageItemView;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRecyclerViewManager;
import com.ixlaren.memobile.view.refreshrecyclerview.SuperRefreshRecyclerView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.MessageMapper;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.ArrayList;
import java.util.List;

public class SearchMemberMessagesFragment extends BaseSearchFragment {

    /**
     * Argument keys that initArg reads; callers put the chat id, member id and member name into
     * the fragment's Bundle under these keys.
     */
    public static final String CHAT_ID = "chat_id";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";

    /**
     * Null until the first response arrives, then holds the list that response returned, with
     * later pages appended in arrival order.
     */
    private List<ChatBean> mMemberMessages;
    private String mChatId;
    private String mUserId;
    private String mUserName;
    private MemberMessagesAdapter mAdapter;

    private NavigationBar mNBarNavigation;
    private SuperRefreshRecyclerView mSRRVMessages;
    private TextView mTVTips;

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_search_member_messages);
    }

    @Override
    protected void initViews() {
        mNBarNavigation = getViewById(R.id.nBar_navigation);
        mSRRVMessages = getViewById(R.id.srrv_messages);
        mTVTips = getViewById(R.id.tv_hint);
    }

    @Override
    protected void initListener() {
        mNBarNavigation.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    case LEFT_FIRST:
                        if (mController != null) {
                            mController.onBack();
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // initArg must run before any query because queryMemberMessages passes mChatId and
        // mUserId, and initMessages must create mAdapter before a response calls
        // notifyDataSetChanged on it.
        initArg();
        initNavigation();
        initTips();
        initMessages();
    }

    @Override
    protected void initAfterAnimation() {
        // The first page is requested with isLoadMore false, so no cursor is sent.
        queryMemberMessages(false);
    }

    private void initTips() {
        // This waiting hint stays until a response yields items, or until it is replaced by the
        // no-records text or the failure text.
        mTVTips.setText("请稍后…");
    }

    private void initArg() {
        Bundle arg = getArguments();
        // Missing keys fall back to empty strings, so these fields are never null; getArguments
        // must have been set, or this line throws.
        mChatId = arg.getString(CHAT_ID, "");
        mUserId = arg.getString(USER_ID, "");
        mUserName = arg.getString(USER_NAME, "");
        if(!TextUtils.isEmpty(mChatId) && !TextUtils.isEmpty(mUserId) && TextUtils.isEmpty(mUserName)) {
        }
    }


    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void updateByChatId(String chatId) {

    }

    /**
     * The cursor is the server id of the last loaded message, so each load-more continues after
     * the rows already shown.
     */
    private void queryMemberMessages(boolean isLoadMore){
        // A null cursor is sent for the first page and also on load-more while nothing has loaded
        // yet.
        String fromMessageId = null;
        // Load more continues after the last loaded message
        if(isLoadMore && mMemberMessages != null && !mMemberMessages.isEmpty()) {
            final ChatBean message = mMemberMessages.get(mMemberMessages.size() - 1);
            fromMessageId = message.getMsgSvrId();
        }
        new ChatSearchModel().searchBySourceId(new ActionListener<List<ChatBean>>() {
            @Override
            public void onResponse(List<ChatBean> chatBean) {
                // Ends the pull indicator on both success and failure.
                mSRRVMessages.onRefreshCompleted();
                // The first response's list is adopted as the backing list and later pages are
                // appended to it, so the adapter always reads one growing list.
                if(mMemberMessages == null) {
                    mMemberMessages = chatBean;
                } else {
                    mMemberMessages.addAll(chatBean);
                }
                mAdapter.notifyDataSetChanged();
                // Example: the first page brings 20 items, so the hint hides; a load-more then
                // returns an empty list, so the size is still 20 and the no-more-records toast
                // appears. If the very first response is empty, the size is 0 and the hint changes
                // to the no-records text.
                if(mMemberMessages != null && mMemberMessages.size() > 0) {
                    if(mTVTips.getVisibility() != View.GONE) {
                        mTVTips.setVisibility(View.GONE);
                    }
                    if(chatBean.isEmpty()) {
                        ToastUtils.showShort("没有更多的聊天记录");
                    }
                } else {
                    mTVTips.setText("没有该群组成员聊天记录");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                mSRRVMessages.onRefreshCompleted();
                // While the hint is still visible, nothing has loaded yet, so the error replaces
                // the hint; otherwise a toast is used and the rows already shown stay in place.
                if(mTVTips.getVisibility() == View.VISIBLE) {
                    mTVTips.setText("加载失败");
                } else {
                    ToastUtils.showShort("加载失败");
                }

            }
        }, new IMapper<Message, ChatBean>() {
            @Override
            public ChatBean transform(@NonNull Message message) {
                return new MessageMapper().transform(message);
            }

            @Override
            public List<ChatBean> transform(@NonNull List<Message> messages) {
                List<ChatBean> messageBeanList = new ArrayList<>();
                for (Message message : messages) {
                    messageBeanList.add(transform(message));
                }
                return messageBeanList;
            }
        }, mChatId, mUserId, fromMessageId, true);
    }

    private void initMessages() {
        // The adapter is created before the list is wired, because the load-more and click
        // callbacks below both rely on it and on mMemberMessages.
        mAdapter = new MemberMessagesAdapter();
        MEMRecyclerViewManager
                .with(mAdapter, new LinearLayoutManager(null))
                .addItemDecoration(new MemberMessagesDecoration())
                .setMode(RecyclerMode.BOTTOM)
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        queryMemberMessages(true);
                    }
                }).setOnItemClickListener(new RefreshRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // The click position indexes mMemberMessages directly, relying on the adapter
                // showing that list in the same order without headers.
                ChatBean chatBean = mMemberMessages.get(position);
                if(mController != null) mController.showHistoryMessages(chatBean.getMsgSvrId());
            }
        }).into(mSRRVMessages, getContext());
    }

    private void initNavigation() {
        TopBarBuilder.buildCenterTextTitle(mNBarNavigation, getContext(), "按群成员查找");
        TopBarBuilder.buildLeftArrowText(mNBarNavigation, getContext(), "返回");
    }

    /**
     * Uses a single view type; every row is bound straight from mMemberMessages at the same
     * position.
     */
    private class MemberMessagesAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseRecyclerViewHolder(new MemberMessageItemView(getContext()));
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            ChatBean bean = mMemberMessages.get(position);
            MemberMessageItemView itemView = (MemberMessageItemView) holder.getItemView();

            // The name and avatar come from the fragment arguments rather than from each message,
            // since every row belongs to the same member.
            itemView.setMemberName(mUserName);
            String messageContent;
            // Only text messages show their body, taken from the message body's txt key; the other
            // known media types show a bracketed label, and any other type gets a generic
            // unknown-type label.
            switch (bean.getMsgMediaType()) {
                case TXT:
                    messageContent = bean.getMessageBody().getString("txt");
                    break;
                case AUDIO:
                    messageContent = "[语音]";
                    break;
                case IMG:
                    messageContent = "[图片]";
                    break;
                case FILE:
                    messageContent = "[文件]";
                    break;
                case SMALL_VIDEO:
                    messageContent = "[小视频]";
                    break;
                case SHAKE:
                    messageContent = "[抖一抖]";
                    break;
                default:
                    messageContent = "[未知消息类型]";
                    break;
            }
            itemView.setMemberMessage(messageContent);
            itemView.setMemberMessageTime(bean.getMsgTimeStr());
            ImageManager.get().loadHeadImg(itemView.getMemberHead(), mUserId, mUserName, ChatType.USER.getCode());
        }

        @Override
        public int getItemCount() {
            // Reports zero before the first response, so the list starts empty rather than
            // failing.
            return mMemberMessages == null ? 0 : mMemberMessages.size();
        }
    }

    /**
     * Draws a thin divider under each visible row and reserves space for it.
     */
    private class MemberMessagesDecoration extends RecyclerView.ItemDecoration {
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
            // The line width is 0.2 dp converted to pixels; any result below 2 is set to 1, so the
            // line is never zero-width on low-density screens.
            int strokeWidth = DensityUtil.dip2pxInt(getContext(), 0.2f);
            mPaint.setStrokeWidth(strokeWidth > 1 ? strokeWidth : 1);
            mPaint.setColor(ResourcesUtil.getResourcesColor(getContext(), R.color.colorLightGray));
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line is drawn at the row's bottom plus its margin, inside the gap that
                // getItemOffsets reserves.
                final int top = child.getBottom() + params.bottomMargin;
                c.drawLine(left, top, right, top, mPaint);
            }

        }

        @Override
        public void getItemOffsets(
                Rect outRect,
                View view,
                RecyclerView parent,
                RecyclerView.State state
        ) {
            // Reserves a bottom gap as tall as the stroke width, truncated to whole pixels, so the
            // divider does not overlap the next row.
            outRect.bottom = (int)mPaint.getStrokeWidth();
        }
    }
}
