/*
 * Shows one chat's file messages as a list grouped under sticky date headers, with a back button
 * and a status hint. initData reads the chat id argument, converts sizes and colors, and attaches
 * the adapter, and once the entry animation ends queryFileMessages asks ChatSearchModel for that
 * chat's file-type messages, mapped to ChatBean. handleFileMessages groups them in an Rx callable
 * into ClassificationBean sections (this week, this month, then one per earlier month), orders
 * sections and items newest first, and swaps the result into mClassificationList, which
 * FileMessagesAdapter reads for every count and bind. Each row is a FileMessagesItemView built in
 * code, and tapping one hands its message server id to the controller to show the chat history.
 */
package com.ixlaren.memobile.fragment.search;

import space.sye.z.library.manager.RecyclerMode;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatSearchModel;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.image.AvatarView;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.manager.FileIconManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.IdUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.memobile.view.refreshrecyclerview.SuperRefreshRecyclerView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.MessageMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import rx.functions.Action1;
import me.nereo.multi_image_selector.util.DateUtil;
import rx.Observable;

public class SearchFileMessagesFragment extends BaseSearchFragment {
    /**
     * Argument key read by initArg; whoever creates this fragment must put the chat id under it.
     */
    public static final String CHAT_ID = "chat_id";
    private NavigationBar mNBarNavigation;
    private SuperRefreshRecyclerView mSRRVFileMessages;
    private TextView mTVHint;
    // attr
    private int mPadding;
    private ColorStateList mColorStateList;
    private int mHeaderPadding;
    private int mUserImgSide;
    private int mMargin;
    private int mChildMargin;
    private int mChildPadding;
    private int mFileIconSide;
    private int mTextColor;
    private int mHeaderBgColor;
    private int mHeaderTextColor;
    /**
     * Sections backing the adapter. The list instance is created once in initData and afterwards
     * only cleared and refilled in the subscribe callback, so the adapter always reads the same
     * object.
     */
    private List<ClassificationBean> mClassificationList;
    private FileMessagesAdapter mAdapter;
    // fragment arg
    private String mChatId;
    /**
     * 初始化现实内容视图
     *
     * @return 内容视图
     */
    @Override
    protected View initRootView() {
        View rootView = getRootViewByID(R.layout.fragment_search_file_messages);

        return rootView;
    }

    /**
     * 初始化界面上view
     */
    @Override
    protected void initViews() {
        mNBarNavigation = getViewById(R.id.nBar_navigation);
        mSRRVFileMessages = getViewById(R.id.srrv_file_messages);
        mTVHint = getViewById(R.id.tv_hint);
    }

    /**
     * 初始化view监听
     */
    @Override
    protected void initListener() {
        // Only the first left slot reacts, which is the back arrow that initNavigation builds. It
        // goes back through mController when one is attached, and every other location is ignored.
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

    /**
     * 初始化数据，此方法最开始加载
     */
    @Override
    protected void initData() {
        // Every dp size is converted once here and must be ready before initFileMessages runs,
        // because the header holders and FileMessagesItemView read these fields when they are
        // created.
        mPadding = DensityUtil.dip2pxInt(getContext(), 15);
        mUserImgSide = DensityUtil.dip2pxInt(getContext(), 40);
        mTextColor = Color.parseColor("#FFB9B9B9");
        mMargin = DensityUtil.dip2pxInt(getContext(), 10);
        mChildMargin = DensityUtil.dip2pxInt(getContext(), 7);
        mChildPadding = DensityUtil.dip2pxInt(getContext(), 8);
        mFileIconSide = DensityUtil.dip2pxInt(getContext(), 20);
        mHeaderBgColor = Color.parseColor("#FFEDEDED");
        mHeaderTextColor = ResourcesUtil.getResourcesColor(getContext(), R.color.colorGray);
        mHeaderPadding = DensityUtil.dip2pxInt(getContext(), 5);
        mColorStateList = getResources().getColorStateList(R.color.selector_search_item_click_bg);
        // Created before initFileMessages, because the adapter reads this list for its section
        // count as soon as it is attached.
        mClassificationList = new ArrayList<>();
        // The chat id is read first, then the hint, bar and list are set up. The query itself
        // waits for initAfterAnimation.
        initArg();
        initHint();
        initNavigation();
        initFileMessages();
    }

    /**
     * 初始界面动画结束后，加载数据，防止卡顿
     */
    @Override
    protected void initAfterAnimation() {
        // Runs the search with the mChatId that initArg stored during initData.
        queryFileMessages();
    }

    /**
     * 在界面动画结束了，并且fragment可见的时候会加载此方法，懒加载，实现多UI切换的最优加载方案
     */
    @Override
    protected void lazyInitData() {

    }

    /**
     * fragment 任意可见性改变会回调此函数
     *
     * @param isVisible 是否可见
     */
    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    /**
     * 给初始化的presenter赋值
     *
     * @return IBasePresenter 子类
     */
    @Override
    protected IBasePresenter initPresenter() {
        // No presenter is used, because loading goes straight through ChatSearchModel in
        // queryFileMessages.
        return null;
    }

    @Override
    public void updateByChatId(String chatId) {

    }

    /**
     * 请求聊天文件消息
     */
    private void queryFileMessages() {
        // Passes the chat id, a listener, a Message-to-ChatBean mapper and MsgType.FILE's key
        // code, so the search returns only file messages of this chat.
        new ChatSearchModel().searchByAttachment(mChatId, new ActionListener<List<ChatBean>>() {
            @Override
            public void onResponse(List<ChatBean> fileMessages) {
                /**
                 * 处理数据分类
                 * 1、本周
                 * 2、本月
                 * 3、按每月分类
                 */
                handleFileMessages(fileMessages);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On failure only the hint text changes ("load failed"). The list keeps its
                // previous contents, which are empty on the first load, and the hint stays
                // visible.
                mTVHint.setText("加载失败");
            }
        }, new IMapper<Message, ChatBean>() {
            @Override
            public ChatBean transform(@NonNull Message from) {
                // A new MessageMapper is created for each message, and it does the actual field
                // mapping.
                return new MessageMapper().transform(from);
            }

            @Override
            public List<ChatBean> transform(@NonNull List<Message> from) {
                // The list form delegates item by item, so the output keeps the input order, and
                // an empty input gives an empty list.
                List<ChatBean> chatBeans = new ArrayList<>();
                for (Message message : from) {
                    chatBeans.add(transform(message));
                }
                return chatBeans;
            }
        }, MsgType.FILE.getKeyCode());
    }

    private void handleFileMessages(final List<ChatBean> fileMessages) {

        // The callable fills and sorts a local list. The callback copies it into mClassificationList
        // on the main thread and only then notifies the adapter, so it never sees a half-built list.
        Observable.fromCallable(new Callable<List<ClassificationBean>>() {
            @Override
            public List<ClassificationBean> call() throws Exception {
                List<ClassificationBean> classificationList = new ArrayList<>();
                // Both boundaries are read once per run, so every message is compared against the
                // same two instants.
                long weekFirstDayMS = DateUtil.getWeekFirstDayMS();
                long mouthFirstDayMS = DateUtil.getMonthFirstDayMS();

                // Worked example: with weekFirstDayMS = 5000 and mouthFirstDayMS = 1000, messages
                // at 6000, 3000 and 500 get the keys 5000, 1000 and getMonthStartMS(500).
                for (ChatBean chatBean : fileMessages) {
                    long msgTime = chatBean.getMsgTime();
                    long targetTime;

                    // Each message gets a bucket key. If its time is at or after weekFirstDayMS,
                    // the key is that boundary. Otherwise, if it is at or after mouthFirstDayMS,
                    // the key is that boundary. Otherwise the key is the start of msgTime's month. The
                    // week test runs first, so a message past both boundaries always lands in the
                    // week bucket.
                    if (msgTime >= weekFirstDayMS) {
                        targetTime = weekFirstDayMS;
                    } else if (msgTime >= mouthFirstDayMS) {
                        targetTime = mouthFirstDayMS;
                    } else {
                        targetTime = getMonthStartMS(msgTime);
                    }

                    // A new section is added only when no existing key matches, so keys stay
                    // unique and at most one section takes the message, even though the loop scans
                    // them all.
                    boolean isAdd = false;
                    for (ClassificationBean bean : classificationList) {
                        if (bean.mTime == targetTime) {
                            bean.mFileMessages.add(chatBean);
                            isAdd = true;
                        }
                    }

                    if (!isAdd) {
                        String targetTimeFormat;
                        // The label follows the key. A week-boundary key reads "this week" and a
                        // month-boundary key reads "this month". The month key is only chosen when
                        // the message lies before the week start, so it sits below weekFirstDayMS
                        // and lands in the middle branch. An older month start lies before both
                        // boundaries and is formatted with the pattern yyyy年MM月 (four-digit year,
                        // two-digit month).
                        if (targetTime >= weekFirstDayMS) {
                            targetTimeFormat = "本周";
                        } else if (targetTime >= mouthFirstDayMS) {
                            targetTimeFormat = "这个月";
                        } else {
                            targetTimeFormat = DateUtil.formatDate("yyyy年MM月", targetTime);
                        }

                        List<ChatBean> fileMessages = new ArrayList<>();
                        fileMessages.add(chatBean);
                        classificationList.add(new ClassificationBean(targetTime, targetTimeFormat, fileMessages));
                    }
                }

                // Sections are ordered by key, newest first: the week section comes before the
                // month section, which comes before older months. For keys 5000 and 1000 the
                // comparator returns -1, which puts 5000 first.
                Collections.sort(classificationList, new Comparator<ClassificationBean>() {
                    @Override
                    public int compare(ClassificationBean lhs, ClassificationBean rhs) {
                        long lTime = lhs.mTime;
                        long rTime = rhs.mTime;
                        return lTime > rTime ? -1 : lTime < rTime ? 1 : 0;
                    }
                });

                Comparator<ChatBean> comparator = new Comparator<ChatBean>() {
                    @Override
                    public int compare(ChatBean lhs, ChatBean rhs) {
                        // rhs comes first, so the order is descending msgTime. Collections.sort is
                        // stable, so messages with equal times keep their grouping order.
                        return Long.compare(rhs.getMsgTime(), lhs.getMsgTime());
                    }
                };

                for (ClassificationBean bean : classificationList) {
                    Collections.sort(bean.mFileMessages, comparator);
                }

                return classificationList;
            }
        }).compose(RxSchedulers.compute2Main())
                .subscribe(new Action1<List<ClassificationBean>>() {
                    @Override
                    public void call(List<ClassificationBean> classificationList) {
                        // The list is copied in place rather than replaced, because the adapter
                        // holds no reference of its own and reads mClassificationList directly.
                        mClassificationList.clear();
                        mClassificationList.addAll(classificationList);
                        // A non-empty result hides the hint. An empty one leaves it visible with
                        // the text "this chat has no file messages yet".
                        if (mClassificationList.size() > 0) {
                            if (mTVHint.getVisibility() != View.GONE) {
                                mTVHint.setVisibility(View.GONE);
                            }
                        } else {
                            mTVHint.setText("该聊天暂无文件消息");
                        }

                        // The section count and every section's size may have changed, so all
                        // sections are notified instead of single items.
                        mAdapter.notifyAllSectionsDataSetChanged();
                    }
                });
    }

    private static long getMonthStartMS(long timeMS) {
        // Calendar.getInstance uses the default time zone and locale, so month boundaries follow
        // the device settings.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMS);
        // Setting the day to 1 keeps the hour, minute and second of timeMS. Two messages of the
        // same month share a key, and so a section, only because DateUtil.getDayStartMS maps their
        // day-one instants to one value.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return DateUtil.getDayStartMS(calendar.getTimeInMillis());
    }

    /**
     * 初始化文件列表控件
     */
    private void initFileMessages() {
        // The adapter is created here, after initData has filled every size field and the empty
        // section list.
        mAdapter = new FileMessagesAdapter();
        mSRRVFileMessages.setAdapter(mAdapter);
        mSRRVFileMessages.setMode(RecyclerMode.NONE);
        mSRRVFileMessages.addItemDecoration(new FileManagerDecoration());
        // A span count of 1 gives a single column, so each file row spans the full width below its
        // sticky header.
        mSRRVFileMessages.setLayoutManager(new StickyHeaderGridLayoutManager(1));
    }

    /**
     * 初始化顶部导航栏
     */
    private void initNavigation() {
        TopBarBuilder.buildCenterTextTitle(mNBarNavigation, getContext(), "文件");
        TopBarBuilder.buildLeftArrowText(mNBarNavigation, getContext(), "返回");
    }

    private void initHint() {
        mTVHint.setText("请稍后…");
    }

    private void initArg() {
        // The chat id is read once from the fragment arguments under CHAT_ID and later used by
        // queryFileMessages.
        mChatId = getArguments().getString(CHAT_ID);
        if (TextUtils.isEmpty(mChatId)) {
            // TODO: 关闭页面
        }
    }

    private class FileMessagesAdapter extends StickyHeaderGridAdapter {
        @Override
        public int getSectionCount() {
            // There is one section per ClassificationBean, and the section index is its position
            // in the sorted list.
            return mClassificationList.size();
        }

        @Override
        public int getSectionItemCount(int section) {
            return mClassificationList.get(section).mFileMessages.size();
        }

        @Override
        public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
            TextView head = new TextView(getContext());
            // The horizontal padding is twice mHeaderPadding, so the header text is inset more at
            // the sides than at the top and bottom.
            head.setPadding(mHeaderPadding * 2, mHeaderPadding, mHeaderPadding * 2, mHeaderPadding);
            head.setTextColor(mHeaderTextColor);
            head.setBackgroundColor(mHeaderBgColor);
            head.setTextSize(15);
            return new HeaderViewHolder(head);
        }

        @Override
        public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
            // Item views are built entirely in code. The item type is not used because every row
            // has the same shape.
            return new ItemViewHolder(new FileMessagesItemView(getContext()));
        }

        @Override
        public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section) {
            ClassificationBean bean = mClassificationList.get(section);
            TextView head = (TextView) viewHolder.itemView;
            head.setText(bean.mTimeFormat);
        }

        @Override
        public void onBindItemViewHolder(ItemViewHolder viewHolder, int section, final int offset) {
            // Section and offset index the sorted lists, so offset 0 is the newest message of that
            // section.
            final ChatBean chatBean = mClassificationList.get(section).mFileMessages.get(offset);
            FileMessagesItemView item = (FileMessagesItemView) viewHolder.itemView;
            // The avatar is loaded as a user-type head image from the sender's id and name.
            ImageManager.get().loadHeadImg(item.mUserImg,
                    chatBean.getUserId(), chatBean.getUserName(), ChatType.USER.getCode());
            item.mUserName.setText(chatBean.getUserName());
            item.mMessageTime.setText(chatBean.getMsgTimeStr());

            // Missing body keys fall back to defaults: an empty title, an empty extension for the
            // icon lookup, and a length of 0.
            SimpleMap body = chatBean.getMessageBody();
            String fileName = body.getString("title", "");
            String fileSuffix = body.getString("attachExt", "");
            double fileSize = body.getDouble("length", 0);
            item.mFileIcon.setImageResource(FileIconManager.getAppIconResId(fileSuffix));
            item.mFileName.setText(fileName);
            // The cast drops any fractional part of length before FileUtils.convertFileSize
            // formats it.
            item.mFileSize.setText(FileUtils.convertFileSize((long) fileSize));
            // A new listener is set on each bind, so a recycled row always opens the message it
            // was last bound to.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mController != null) {
                        mController.showHistoryMessages(chatBean.getMsgSvrId());
                    }
                }
            });
        }
    }

    private class FileMessagesItemView extends BaseItemView{
        private AvatarView mUserImg;
        private TextView mUserName;
        private TextView mMessageTime;
        private ImageView mFileIcon;
        private TextView mFileName;
        private TextView mFileSize;

        public FileMessagesItemView(Context context) {
            super(context);
            // The child views are built in code here, using the outer fragment's size and color
            // fields.
            initView();
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }

        private void initView() {
            setPadding(mPadding, mPadding, mPadding, mPadding);

            // A ripple background is set only on API 21 and above, and only when initData has
            // loaded mColorStateList. Otherwise the row keeps its default background.
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP && mColorStateList != null) {
                setBackgroundDrawable(new RippleDrawable(mColorStateList, new ColorDrawable(0xFFFFFFFF), new ColorDrawable(0xFFFFFFFF)));
            }

            RelativeLayout topLayout = new RelativeLayout(getContext());
            // Views that sibling rules point at (RIGHT_OF, BELOW, ALIGN_LEFT) get generated ids.
            // The name, time and size texts have none because no rule refers to them.
            topLayout.setId(IdUtil.generateOnlyId());
            RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(topLayout, topLayoutParams);

            mUserImg = new AvatarView(getContext());
            mUserImg.setId(IdUtil.generateOnlyId());
            RelativeLayout.LayoutParams userImgParams = new RelativeLayout.LayoutParams(mUserImgSide, mUserImgSide);
            // The avatar is a square mUserImgSide px wide, and the name is centered vertically to
            // the right of it.
            topLayout.addView(mUserImg, userImgParams);

            mUserName = new TextView(getContext());
            mUserName.setTextSize(15);
            mUserName.setTextColor(mTextColor);
            RelativeLayout.LayoutParams userNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            userNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
            userNameParams.addRule(RelativeLayout.RIGHT_OF, mUserImg.getId());
            userNameParams.leftMargin = mMargin;
            topLayout.addView(mUserName, userNameParams);

            mMessageTime = new TextView(getContext());
            mMessageTime.setTextSize(15);
            mMessageTime.setTextColor(mTextColor);
            RelativeLayout.LayoutParams messageTimeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            messageTimeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The time is pinned to the right edge of the top row, opposite the name.
            messageTimeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            topLayout.addView(mMessageTime, messageTimeParams);

            RelativeLayout bottomLayout = new RelativeLayout(getContext());
            bottomLayout.setBackgroundResource(R.drawable.shape_file_message_item_view_child_bg);
            bottomLayout.setPadding(mChildPadding, mChildPadding, mChildPadding, mChildPadding);
            RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The file box sits below the top row with an mMargin gap, which is why topLayout
            // needs an id.
            bottomLayoutParams.addRule(RelativeLayout.BELOW, topLayout.getId());
            bottomLayoutParams.topMargin = mMargin;
            addView(bottomLayout, bottomLayoutParams);

            mFileIcon = new ImageView(getContext());
            mFileIcon.setId(IdUtil.generateOnlyId());
            RelativeLayout.LayoutParams fileIconParams = new RelativeLayout.LayoutParams(mFileIconSide, mFileIconSide);
            bottomLayout.addView(mFileIcon, fileIconParams);

            mFileName = new TextView(getContext());
            mFileName.setId(IdUtil.generateOnlyId());
            mFileName.setTextSize(17);
            mFileName.setIncludeFontPadding(false);
            RelativeLayout.LayoutParams fileNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fileNameParams.addRule(RelativeLayout.RIGHT_OF, mFileIcon.getId());
            fileNameParams.leftMargin = mChildMargin;
            bottomLayout.addView(mFileName, fileNameParams);

            mFileSize = new TextView(getContext());
            mFileSize.setTextSize(14);
            mFileSize.setTextColor(mTextColor);
            RelativeLayout.LayoutParams fileSizeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The size text lines up with the file name's left edge and sits under it, so both are
            // indented past the icon.
            fileSizeParams.addRule(RelativeLayout.ALIGN_LEFT, mFileName.getId());
            fileSizeParams.addRule(RelativeLayout.BELOW, mFileName.getId());
            bottomLayout.addView(mFileSize, fileSizeParams);
        }
    }

    /**
     * One header section: the key time used for matching and sorting, its display label, and its
     * messages. The outer class reads the fields directly.
     */
    private class ClassificationBean {
        private long mTime;
        private String mTimeFormat;
        private List<ChatBean> mFileMessages;

        private ClassificationBean(long time, String timeFormat, List<ChatBean> fileMessages) {
            mTime = time;
            mTimeFormat = timeFormat;
            mFileMessages = fileMessages;
        }
    }

    private class FileManagerDecoration extends RecyclerView.ItemDecoration {
        /**
         * The gap height is 10dp in pixels.
         */
        private int mBottomMargin = DensityUtil.dip2pxInt(getContext(), 10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (view instanceof FileMessagesItemView) {
                // Worked example: with 5 adapter rows, an item at position 2 checks position 3 and
                // gets the gap only if that row's view type is not 0. An item at position 4 gets
                // no gap, because 5 exceeds getItemCount() - 1.
                int position = parent.getChildAdapterPosition(view);
                ++position;
                int nextPosition = position;
                // leave a gap below the last item of a section (the next position is not an item)
                if (nextPosition <= mAdapter.getItemCount() - 1) {
                    if (mAdapter.getItemViewType(nextPosition) != 0) {
                        outRect.bottom = mBottomMargin;
                    }
                }
            }
        }
    }
}
