/*
 * Runs a keyword search over the messages of one chat and shows the hits in a list. While the
 * input is empty, a panel of shortcut buttons is shown; each button opens a narrower search
 * fragment through mController. Each text change starts a query through ChatSearchModel. Its reply
 * either fills the shared mSearchResult list and re-keys the adapter's highlight pattern, or shows
 * a "nothing found" text. showSearchResult, showEmptyTips and showCustomSearch each leave exactly
 * one of the result list, the empty tips and the custom search panel visible. The adapter and the
 * item decoration are inner classes that read the fragment's fields directly.
 */
package com.ixlaren.memobile.fragment.search;

import space.sye.z.library.manager.RecyclerMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatSearchModel;
import com.ixlaren.memobile.base.BaseRecyclerViewHolder;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.fragment.search.view.MemberMessageItemView;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.refreshrecyclerview.SuperRefreshRecyclerView;
import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.MessageMapper;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description : 聊天搜索界面fragment
 * PackageName : com.ixlaren.memobile.fragment.search
 */

public class MainSearchFragment extends BaseSearchFragment {

    //上个界面传来的chatId
    public static final String CHAT_ID = "chat_id";
    //上个界面传来的，chatId对应的会话是否是群聊
    public static final String IS_GROUP = "is_group";
    //上个界面传来的，chatId对应的会话是否是系统公告
    public static final String IS_SYSTEM_GROUP = "is_system_group";
    //上个界面传来的chatId
    private String mChatId;
    //上个界面传来的，chatId对应的会话是否是群聊
    private boolean mIsGroup;
    //上个界面传来的，chatId对应的会话是否是系统公告
    private boolean mIsSystemGroup;

    //返回箭头
    private ImageView mIVBack;
    //输入框
    private EditText mETSearchInput;
    //搜索结果列表
    private SuperRefreshRecyclerView mSRRVSearchResult;
    //展示“没有找到 xxx 相关内容”
    private TextView mTVSearchEmptyTips;
    //根外层，自定义搜索部分
    private RelativeLayout mRLCustomSearch;
    //自定义搜索，按钮外层layout
    private LinearLayout mLLCustomSearchBtnGroup;

    //列表适配器
    private MainSearchAdapter mAdapter;
    //搜索结果列表data
    private List<ChatBean> mSearchResult;
    //关键字颜色
    private int mKeyWordColor;

    //群成员
    private final String GROUP_MEMBER = "群成员";
    //文件
    private final String FILE = "文件";
    //日期
    private final String DATE = "日期";
    //图片视频
    private final String IMAGE_VIDEO = "图片视频";
    //自定义搜索按钮
    private final String[] CUSTOM_SEARCH_BUTTONS = {GROUP_MEMBER, FILE, DATE, IMAGE_VIDEO};

    @Override
    protected IBasePresenter initPresenter() {
        // No presenter is used here; queries go straight to ChatSearchModel in queryByKeyword.
        return null;
    }

    @Override
    protected View initRootView() {
        ViewGroup rootView = (ViewGroup) getRootViewByID(R.layout.fragment_main_search);
        // On KITKAT and above the root view is set to fit the system windows, so its content is
        // padded away from the system bars.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            rootView.setFitsSystemWindows(true);
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        mIVBack = (ImageView) getViewById(R.id.iv_back);
        mETSearchInput = (EditText) getViewById(R.id.et_search_input);
        mTVSearchEmptyTips = (TextView) getViewById(R.id.tv_search_empty_tips);
        mRLCustomSearch = (RelativeLayout) getViewById(R.id.rl_custom_search);
        mSRRVSearchResult = (SuperRefreshRecyclerView) getViewById(R.id.srrv_search_result);
        mLLCustomSearchBtnGroup = (LinearLayout) getViewById(R.id.ll_custom_search_btn_group);
    }

    @Override
    protected void initListener() {
        mIVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller may be unset, in which case the back arrow does nothing.
                if (mController != null) {
                    mController.onBack();
                }
            }
        });
        mETSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so each keystroke starts its own query; out-of-date
                // replies are dropped in queryByKeyword by comparing against the current input.
                if (TextUtils.isEmpty(s.toString())) {
                    //没有输入内容，显示自定义搜索
                    showCustomSearch();
                } else {
                    //查询消息
                    queryByKeyWord(s.toString());
                }
            }
        });
        // The listener goes on the view returned by real() so that touching or scrolling the
        // results hides the keyboard.
        mSRRVSearchResult.real().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://点击同时滑动也触发
                    case MotionEvent.ACTION_MOVE:
                        //隐藏键盘
                        if (mController != null) {
                            mController.hideKeyboard();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and item
                // clicks still fire.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // This blue is only for the keyword in the empty-tips text; the adapter keeps its own red
        // highlight color.
        mKeyWordColor = ResourcesUtil.getResourcesColor(getContext(), R.color.blue_theme);

        //上层界面传来的参数
        mChatId = getArguments().getString(CHAT_ID, "");
        if (TextUtils.isEmpty(mChatId)) {
        }
        // Both flags default to false when missing, so a caller that omits IS_GROUP gets no
        // group-member button.
        mIsGroup = getArguments().getBoolean(IS_GROUP, false);
        mIsSystemGroup = getArguments().getBoolean(IS_SYSTEM_GROUP, false);

        //初始化界面数据
        initRV();
        // This has to come after mIsGroup is read, because that flag decides whether the
        // group-member button is added; the input starts empty, so the custom search panel is
        // shown first.
        initCustomSearchBtnGroup();
        showCustomSearch();
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    protected void initAfterAnimation() {

    }

    @Override
    public void updateByChatId(String chatId) {
    }

    private void initRV() {
        mAdapter = new MainSearchAdapter();
        // The default orientation of LinearLayoutManager is vertical, so results form a single
        // column.
        mSRRVSearchResult.setLayoutManager(new LinearLayoutManager(null));
        mSRRVSearchResult.addItemDecoration(new MainSearchDecoration());
        mSRRVSearchResult.setMode(RecyclerMode.NONE);
        mSRRVSearchResult.setAdapter(mAdapter);
    }

    /**
     * 初始化自定义搜索按钮
     */
    private void initCustomSearchBtnGroup() {
        // Sizes are converted from dp to pixels: a 0.2dp by 10dp divider, and button padding of
        // 7dp vertically and 14dp horizontally.
        int lineWidth = DensityUtil.dip2pxInt(getContext(), 0.2f);
        int lineHeight = DensityUtil.dip2pxInt(getContext(), 10f);
        int padding = DensityUtil.dip2pxInt(getContext(), 7f);
        int textColor = ResourcesUtil.getResourcesColor(getContext(), R.color.blue_theme);

        for (int i = 0; i < CUSTOM_SEARCH_BUTTONS.length; i++) {
            String btn = CUSTOM_SEARCH_BUTTONS[i];
            // In a single chat the group-member label is skipped before its divider would be
            // added.
            if (!mIsGroup && btn.equals(GROUP_MEMBER)) {
                //单聊群成员需要隐藏
                continue;
            }
            //添加按钮
            TextView tv = new TextView(getContext());
            tv.setPadding(padding * 2, padding, padding * 2, padding);
            tv.setTextSize(14);
            tv.setTextColor(textColor);
            tv.setText(btn);
            tv.setOnClickListener(mBtnListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLLCustomSearchBtnGroup.addView(tv, params);
            // A divider follows each button whose index is not the last in the array. In a group
            // chat that gives 4 buttons and 3 dividers. In a single chat index 0 is skipped, so
            // indexes 1 and 2 get dividers and index 3 does not, giving 3 buttons and 2 dividers.
            if (i < CUSTOM_SEARCH_BUTTONS.length - 1) {
                //添加分割线
                View line = new View(getContext());
                line.setBackgroundResource(R.color.colorLightGray);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
                lineParams.gravity = Gravity.CENTER_VERTICAL;
                mLLCustomSearchBtnGroup.addView(line, lineParams);
            }
        }
    }

    /**
     * 自定义搜索按钮点击事件
     */
    private View.OnClickListener mBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Buttons are told apart by their visible text, so the label constants double as the
            // dispatch keys; renaming a label changes which branch matches.
            if (mController != null) {
                TextView btn = (TextView) v;
                String btnName = btn.getText().toString();
                BaseSearchFragment f = null;
                Bundle bundle = new Bundle();
                if (GROUP_MEMBER.equals(btnName)) {
                    //群成员
                    bundle.putString(CHAT_ID, mChatId);
                    // Only the group-member search also receives the system-announcement flag,
                    // under its own key name.
                    bundle.putBoolean("is_enterprise_group", mIsSystemGroup);
                    f = new SearchMembersFragment();
                } else if (FILE.equals(btnName)) {
                    //文件
                    bundle.putString(CHAT_ID, mChatId);
                    f = new SearchFileMessagesFragment();
                } else if (DATE.equals(btnName)) {
                    //日期
                    bundle.putString(CHAT_ID, mChatId);
                    f = new SearchDateFragment();
                } else if (IMAGE_VIDEO.equals(btnName)) {
                    //图片视频
                    bundle.putString(CHAT_ID, mChatId);
                    f = new SearchImageVideoFragment();
                }
                if (f != null) {
                    // The new fragment gets the same controller so that it can navigate back and
                    // open further screens.
                    f.setFragmentController(mController);
                }
                mController.onShowFragment(f, bundle);
            }
        }
    };

    /**
     * The keyword is captured as final so each reply can be checked against the text that is in
     * the input when the reply arrives.
     */
    private void queryByKeyWord(final String keyword) {
        new ChatSearchModel().searchByKeyword(mChatId, keyword, new ActionListener<List<ChatBean>>() {
            @Override
            public void onResponse(List<ChatBean> chatBeanList) {
                // With no hits, the tips are shown and the earlier list stays in mSearchResult,
                // hidden. On failure, the tips are shown too. Replies for a keyword that is no
                // longer in the input are ignored.
                if (!keyword.equals(mETSearchInput.getText().toString())) {
                    return;
                }
                if (!chatBeanList.isEmpty()) {
                    // The list is replaced wholesale rather than merged, and the adapter reads
                    // this field directly.
                    mSearchResult = chatBeanList;
                    // The pattern has to be set before notifyDataSetChanged, because binding reads
                    // mPattern. The list only becomes visible after a non-empty reply, which is
                    // also the only place mPattern is set.
                    mAdapter.setKeyWord(keyword);
                    mAdapter.notifyDataSetChanged();
                    showSearchResult();
                } else {
                    showEmptyTips(keyword);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (keyword.equals(mETSearchInput.getText().toString())) {
                    showEmptyTips(keyword);
                }
            }
        }, new IMapper<Message, ChatBean>() {
            //将底层bean转化成界面UI的bean
            @Override
            public ChatBean transform(@NonNull Message message) {
                // Each Message is converted by a fresh MessageMapper.
                return new MessageMapper().transform(message);
            }

            @Override
            public List<ChatBean> transform(@NonNull List<Message> list) {
                // The list overload keeps the input's order and size, one ChatBean per Message.
                List<ChatBean> keyWordMessages = new ArrayList<>();
                for (Message message : list) {
                    keyWordMessages.add(transform(message));
                }
                return keyWordMessages;
            }
        });
    }

    private void showSearchResult() {
        mSRRVSearchResult.setVisibility(View.VISIBLE);
        mTVSearchEmptyTips.setVisibility(View.GONE);
        mRLCustomSearch.setVisibility(View.GONE);
    }

    private void showEmptyTips(String keyword) {
        mSRRVSearchResult.setVisibility(View.GONE);
        mTVSearchEmptyTips.setVisibility(View.VISIBLE);
        mRLCustomSearch.setVisibility(View.GONE);

        //“没有找到 xxx 相关内容”，根据关键字改变字体
        SpannableStringBuilder builder = new SpannableStringBuilder(keyword);
        //关键字放大1.2
        builder.setSpan(new RelativeSizeSpan(1.2f), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //关键字改为主题蓝色
        builder.setSpan(new ForegroundColorSpan(mKeyWordColor), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.insert(0, "没有找到 “");
        builder.append("” 相关内容");
        mTVSearchEmptyTips.setText(builder);
    }

    private void showCustomSearch() {
        mSRRVSearchResult.setVisibility(View.GONE);
        mTVSearchEmptyTips.setVisibility(View.GONE);
        mRLCustomSearch.setVisibility(View.VISIBLE);
    }

    //列表间分割线
    private class MainSearchDecoration extends RecyclerView.ItemDecoration {
        private Paint mPaint;

        private MainSearchDecoration() {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int strokeWidth = DensityUtil.dip2pxInt(getContext(), 0.2f);
            // A conversion result of 0 or 1 pixel gives a width of 1, so the divider cannot
            // disappear on low-density screens.
            mPaint.setStrokeWidth(strokeWidth > 1 ? strokeWidth : 1);
            mPaint.setColor(ResourcesUtil.getResourcesColor(getContext(), R.color.colorLightGray));
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Lines span the list's inner width, between its left and right padding.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                //在每个item底部画线
                final int top = child.getBottom() + params.bottomMargin ;
                c.drawLine(left, top, right, top, mPaint);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item, including the last, gets a bottom gap equal to the stroke width so the
            // line has room.
            outRect.bottom = (int) mPaint.getStrokeWidth();
        }
    }

    /**
     * 搜索结果列表适配器
     */
    private class MainSearchAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

        //关键字高亮，颜色
        private int mKeywordColor;
        /**
         * This stays null until setKeyWord runs; handleMessageContent relies on it being set
         * before any row is bound.
         */
        private Pattern mPattern;

        private MainSearchAdapter() {
            mKeywordColor = ResourcesUtil.getResourcesColor(getContext(), R.color.red);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseRecyclerViewHolder(new MemberMessageItemView(getContext()));
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Rows come from the fragment's mSearchResult, so that list and getItemCount must
            // change together before any notify.
            final ChatBean bean = mSearchResult.get(position);
            MemberMessageItemView itemView = (MemberMessageItemView) holder.getItemView();

            //设置发送者名称
            itemView.setMemberName(bean.getUserName());
            //设置会话消息内容
            handleMessageContent(itemView, bean.getMessageBody().getString("txt"));
            //设置会话发送时间
            itemView.setMemberMessageTime(bean.getMsgTimeStr());
            //设置会话用户头像
            ImageManager.get().loadHeadImg(itemView.getMemberHead(), bean.getUserId(),  bean.getUserName(),ChatType.USER.getCode());
            //设置item点击事件
            itemView.setOnClickListener(v -> {
                if (mController != null) {
                    //显示历史消息
                    mController.showHistoryMessages(bean.getMsgSvrId());
                }
            });
        }

        /**
         * 处理消息内容，关键字高亮
         */
        private void handleMessageContent(MemberMessageItemView itemView, String messageContent) {
            SpannableStringBuilder builder = null;
            // Empty or null content leaves builder null, and that null is what is passed to
            // setMemberMessage.
            if (!TextUtils.isEmpty(messageContent)) {
                builder = new SpannableStringBuilder(messageContent);
                //关键字高亮
                Matcher matcher = mPattern.matcher(builder);
                // find() walks through non-overlapping matches from left to right. Keyword "aa" in
                // "aaaa" colors 0 to 2 and 2 to 4, while in "aaa" only 0 to 2 is colored.
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    builder.setSpan(new ForegroundColorSpan(mKeywordColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            itemView.setMemberMessage(builder);
        }

        @Override
        public int getItemCount() {
            // Before the first non-empty reply the list is null and the adapter reports no rows.
            return mSearchResult == null ? 0 : mSearchResult.size();
        }

        //设置关键字，按字面匹配
        private void setKeyWord(String keyWord) {
            // Pattern.quote makes regex characters literal, so "a.b" matches only "a.b" and not
            // "axb". No flags are passed, so matching is case-sensitive.
            mPattern = Pattern.compile(Pattern.quote(keyWord));
        }
    }
}
