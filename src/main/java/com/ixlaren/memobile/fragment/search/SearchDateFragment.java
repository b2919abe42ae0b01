/*
 * Shows a chat's message dates as a scrolling month calendar and passes the tapped day's message
 * id to the controller. After the enter animation, queryDateMessages fetches MessageByTime entries
 * (a time plus a message id). handleDateMessages turns them into DateBean months inside an Rx
 * callable, using buildStartEndDateMessages, buildDateMessages and addDateMessages. It then pads
 * each month to its starting weekday and flattens the months into the ListBean rows that
 * DateAdapter and DateDecoration read. mDateMessages, mDateList, mLastDayBean and mLastPosition
 * are shared by the background build, the adapter, the decoration and the click handler. initItem
 * must run before initDate and before any DateItemView is built, because both read the sizes and
 * colors it sets.
 */
package com.ixlaren.memobile.fragment.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatSearchModel;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.base.BaseRecyclerViewHolder;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.IdUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.message.model.MessageByTime;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;

/**
 * description: 从日期搜索消息Fragment
 */
public class SearchDateFragment extends BaseSearchFragment {
    /**
     * Argument key for the chat whose dates are searched; initData falls back to an empty string
     * when it is absent.
     */
    public static final String CHAT_ID = "chat_id";
    private String mChatId;

    private NavigationBar mNBarNavigation;
    private LinearLayout mLLDayName;
    private RecyclerView mSRRVDate;
    private TextView mTVHint;

    private DateAdapter mAdapter;
    private List<ListBean> mDateList; //adapter使用数据
    private List<DateBean> mDateMessages; //存有消息的日期集合
    /**
     * Set in the background build to today's cell, then replaced on each click; compared by
     * identity, not by day number.
     */
    private DateBean.DayBean mLastDayBean; //上一次选中的日期
    /**
     * Stays -1 when no cell is selected, which makes the first click refresh the whole list
     * instead of one item.
     */
    private int mLastPosition = -1; //上一次选中的Item位置
    private int mColorLightGray; //通用浅灰色
    private int mDateItemHeight; //Item高度
    private int mDateItemDateSide; //Item日期边宽
    private GridLayoutHelper mHelper; //Vlayout helper
    private ColorStateList mDateItemDateColor, mDateItemDesColor; //DateItemView字体颜色
    /**
     * While false, handleDateMessages removes the earliest and latest messages from the list and
     * builds the first and last months from them.
     */
    private boolean mShowAllDate = false; //是否显示所有的日期

    public SearchDateFragment() {
    }

    @Override
    protected IBasePresenter initPresenter() {
        // This screen works without a presenter; all data comes from ChatSearchModel in
        // queryDateMessages.
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_search_date);
    }

    @Override
    protected void initViews() {
        mNBarNavigation = (NavigationBar) getViewById(R.id.nBar_navigation);
        mLLDayName = (LinearLayout) getViewById(R.id.ll_day_name);
        mSRRVDate = (RecyclerView) getViewById(R.id.srrv_date);
        mTVHint = (TextView) getViewById(R.id.tv_hint);
    }

    @Override
    protected void initListener() {
        // Only the left arrow built in initNavigation reacts; every other bar location is ignored.
        mNBarNavigation.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    case LEFT_FIRST:
                        //返回
                        if (mController != null) {
                            mController.onBack();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        mChatId = getArguments().getString(CHAT_ID, "");

        mColorLightGray = ResourcesUtil.getResourcesColor(getContext(), R.color.colorLightGray);

        if (TextUtils.isEmpty(mChatId)) {
        }

        initNavigation();

        initDayName();

        // Must come before initDate, which divides by mDateItemHeight, and before any
        // DateItemView, which reads the color lists set here.
        initItem();

        initDate();

        initHint();
    }

    @Override
    protected void initAfterAnimation() {
        // The query starts only after the enter animation, so the hint text set in initHint shows
        // until the result is ready.
        queryDateMessages();
    }

    @Override
    protected void lazyInitData() {
    }

    /**
     * 初始化导航
     */
    private void initNavigation() {
        TopBarBuilder.buildCenterTextTitle(mNBarNavigation, getContext(), "日期");
        TopBarBuilder.buildLeftArrowText(mNBarNavigation, getContext(), "返回");
    }

    /**
     * 初始化日历上面星期几
     */
    private void initDayName() {
        // Sunday comes first so the columns match DAY_OF_WEEK - 1, which handleDateMessages uses
        // for month padding.
        String[] mDayName = new String[]{"日", "一", "二", "三", "四", "五", "六"};

        int textColor = ResourcesUtil.getResourcesColor(getContext(), R.color.colorLightGray);
        int paddingY = DensityUtil.dip2pxInt(getContext(), 5);

        //初始化星期字样
        for (int i = 0; i < 7; i++) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(16);
            tv.setTextColor(textColor);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setPadding(0, paddingY, 0, paddingY);
            tv.setText(mDayName[i]);
            // Each label gets weight 1, so the seven labels share the row equally and line up with
            // the seven grid columns.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            mLLDayName.addView(tv, params);
        }
    }

    /**
     * 初始化日期RecyclerView
     */
    private void initDate() {
        int statusBarHeight = 0;
        // System dimension lookups return 0 when a resource is missing, so the matching height
        // then stays 0.
        int statusId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusId);
        }
        int navigationBarHeight = 0;
        int navigationId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (navigationId > 0) {
            navigationBarHeight = getResources().getDimensionPixelSize(navigationId);
        }
        int displayHeight = getResources().getDisplayMetrics().heightPixels;
        float topBarHeight = ResourcesUtil.getResourcesDimen(getContext(), R.dimen.navigationbar_height);
        // Estimates how many day cells fit on one screen. With a 1920 px display, a 72 px status
        // bar, no navigation bar, a 144 px top bar and 195 px items: 1704 / 195 * 7 = 61.17, cast
        // to 61, plus 1 gives 62.
        int maxViewNum = (int) ((displayHeight - statusBarHeight - navigationBarHeight - topBarHeight) / mDateItemHeight * 7) + 1;
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Only the day-cell type gets the enlarged pool; headers and empty cells keep the default
        // limit.
        viewPool.setMaxRecycledViews(SearchDateFragment.ListBean.ITEM, maxViewNum);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        // Seven columns, one per weekday, matching the labels from initDayName.
        mHelper = new GridLayoutHelper(7);
        mHelper.setAutoExpand(false);
        //自定义Item跨越数量
        mHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A month header fills a whole row. Every day cell, empty or not, takes one
                // column, so padding cells shift the first real day to its weekday.
                return mDateList.get(position).type == ListBean.HEADER ? 7 : 1;
            }
        });

        //添加helper
        List<LayoutHelper> helpers = new ArrayList<>();
        helpers.add(mHelper);
        layoutManager.setLayoutHelpers(helpers);

        //初始化adapter
        mAdapter = new DateAdapter(layoutManager);

        //去掉动画
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Turning off change animations stops notifyItemChanged on selection from cross-fading the
        // old and new cell states.
        animator.setSupportsChangeAnimations(false);
        mSRRVDate.setItemAnimator(animator);

        //添加修饰
        mSRRVDate.setLayoutManager(layoutManager);
        mSRRVDate.addItemDecoration(new DateDecoration());
        // The shared pool carries the ITEM limit computed above.
        mSRRVDate.setRecycledViewPool(viewPool);
        mSRRVDate.setAdapter(mAdapter);
    }

    /**
     * 初始化Item大小
     */
    private void initItem() {
        // Fixed cell height, also forced in DateItemView.setLayoutParams and used in the
        // screen-fill estimate in initDate.
        mDateItemHeight = DensityUtil.dip2pxInt(getContext(), 65);
        mDateItemDateSide = DensityUtil.dip2pxInt(getContext(), 30);
        // Selector lists, so the date and description colors follow each cell's enabled and
        // selected states.
        mDateItemDateColor = getResources().getColorStateList(R.color.selector_item_search_date_text_color);
        mDateItemDesColor = getResources().getColorStateList(R.color.selector_item_search_date_des_color);
    }

    /**
     * 初始化提示语
     */
    private void initHint() {
        mTVHint.setText("请稍后…");
    }

    /**
     * 查询消息
     */
    private void queryDateMessages() {
        new ChatSearchModel().searchByTimeCategory(mChatId, new ActionListener<List<MessageByTime>>() {
            @Override
            public void onResponse(List<MessageByTime> messages) {
                // A null or empty result never reaches handleDateMessages, which removes the first
                // element without a size check.
                if (messages == null || messages.isEmpty()) {
                    mTVHint.setText("该聊天暂无任何消息");
                    return;
                }

                handleDateMessages(messages);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On failure the hint stays visible with an error text and the calendar stays
                // empty.
                mTVHint.setText("加载失败");
            }
        }, null);
    }

    /**
     * 处理日期数据
     */
    private void handleDateMessages(final List<MessageByTime> messages) {
        // Filled inside the callable but only assigned to mDateList in the subscriber, so the
        // adapter never sees a half-built list.
        final List<ListBean> dateList = new ArrayList<>();
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Rebuilt from scratch on every call; addDateMessages appends months to it in
                // discovery order, and they are sorted further down.
                mDateMessages = new ArrayList<>();

                //升序排列
                Collections.sort(messages, new Comparator<MessageByTime>() {
                    @Override
                    public int compare(MessageByTime lhs, MessageByTime rhs) {
                        return lhs.getTime() > rhs.getTime() ? 1
                                : (lhs.getTime() < rhs.getTime() ? -1 : 0);
                    }
                });

                //显示从开始聊天到至今的除去有消息的日期前后完整日期
                if (!mShowAllDate) {
                    // Removing the first and last entries keeps them out of the middle pass below.
                    // With only one message, the same object is passed twice and builds a
                    // single-day month.
                    MessageByTime startDay = messages.remove(0); //取第一个
                    if (messages.isEmpty()) {//若没有消息了,证明只有一条消息
                        buildStartEndDateMessages(startDay, startDay);
                    } else {
                        //获得最后一个
                        MessageByTime endDay = messages.remove(messages.size() - 1);
                        buildStartEndDateMessages(startDay, endDay);
                    }
                }
                //处理中间部分
                if (!messages.isEmpty()) {
                    // Messages on days 5 and 20 of one month and day 2 of the next: the start/end
                    // pass builds day 5 to month end and days 1 to 2. Day 20 is then only flagged
                    // here.
                    for (MessageByTime mbt : messages) {
                        buildDateMessages(mbt, false, false);
                    }
                }

                //出于日历完整性，加上最后一个消息日期后面的全部日期
                MessageByTime todayMbt = new MessageByTime(todayZeroMS(), null);
                // Both flags true: if today's month is new it holds only today; if it exists, its
                // days are extended up to today.
                buildDateMessages(todayMbt, true, true);

                //每个月天次序集合
                for (DateBean dateBean : mDateMessages) {
                    //月份日期升序排序
                    Collections.sort(dateBean.days, new Comparator<DateBean.DayBean>() {
                        @Override
                        public int compare(DateBean.DayBean lhs, DateBean.DayBean rhs) {
                            return lhs.day - rhs.day;
                        }
                    });

                    //获得每月第一天是星期几，加入该星期长度的空DayBean
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, dateBean.year);
                    calendar.set(Calendar.MONTH, dateBean.month - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, dateBean.days.get(0).day);
                    // DAY_OF_WEEK is 1 for Sunday. If the first listed day falls on a Wednesday,
                    // the value is 4, so three empty DayBeans go in front and that day lands under
                    // 三.
                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    for (int i = 0; i < dayOfWeek; i++) {
                        // Empty cells keep day 0, so they never match today or any message day.
                        dateBean.days.add(0, new DateBean.DayBean());
                    }
                }

                //月份次序排序
                Collections.sort(mDateMessages, new Comparator<DateBean>() {
                    @Override
                    public int compare(DateBean lhs, DateBean rhs) {
                        return lhs.year > rhs.year ? 1
                                : (lhs.year < rhs.year ? -1
                                : (lhs.month > rhs.month ? 1 : (lhs.month < rhs.month ? -1 : 0)));
                    }
                });

                //获得今日日期，选中对应的日期
                int[] todayYMDMax = buildYMDMax(todayMbt);
                // Searches backwards because today was added as the latest day, so it is usually
                // found in the last month at once.
                loop:
                for (int i = mDateMessages.size() - 1; i >= 0; i--) {
                    DateBean dateBean = mDateMessages.get(i);
                    List<DateBean.DayBean> days = dateBean.days;
                    for (int j = days.size() - 1; j >= 0; j--) {
                        DateBean.DayBean dayBean = days.get(j);

                        if (todayYMDMax[0] == dateBean.year
                                && todayYMDMax[1] == dateBean.month
                                && todayYMDMax[2] == dayBean.day) {
                            dayBean.isToday = true;
                            dayBean.isSelected = true;
                            mLastDayBean = dayBean;
                            // The labeled break leaves both loops once today is found, so only one
                            // cell is ever preselected.
                            break loop;
                        }
                    }
                }

                //adapter数据集合
                for (DateBean dateBean : mDateMessages) {
                    dateList.add(new SearchDateFragment.ListBean(dateBean.year, dateBean.month));
                    for (DateBean.DayBean dayBean : dateBean.days) {
                        dateList.add(new SearchDateFragment.ListBean(dayBean));
                        //获取当前选中的日期在列表中的位置
                        if (mLastDayBean == dayBean) {
                            // Stores today's flat position so the first click can refresh just the
                            // old cell instead of the whole list.
                            mLastPosition = dateList.size() - 1;
                        }
                    }
                }
                return null;
            }
        }).compose(RxSchedulers.<Void>compute2Main()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mDateList = dateList;
                mTVHint.setVisibility(View.GONE);

                // Both calls take the final list size. They must run after mDateList is set to the
                // list the Callable filled and before the adapter is notified.
                mHelper.setItemCount(mDateList.size());
                mHelper.setRange(0, mDateList.size() - 1);

                mAdapter.notifyDataSetChanged();
                //显示最下面的今天一项
                mSRRVDate.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * 构建开始和结束时间内的DateMessages数据
     */
    private void buildStartEndDateMessages(MessageByTime start, MessageByTime end) {
        List<Pair<Integer, String>> dayMessageId = new ArrayList<>();

        // An identity check: handleDateMessages passes the same object for both arguments when
        // there was only one message.
        if (start == end) {
            int[] ymdMax = buildYMDMax(start);
            //只添加一个日期数据
            dayMessageId.add(new Pair(ymdMax[2], start.getMessageId()));
            addDateMessages(ymdMax[2], ymdMax[2], ymdMax[0], ymdMax[1], dayMessageId);
        } else {
            int[] startYMDMax = buildYMDMax(start);
            int[] endYMDMax = buildYMDMax(end);

            //若在同一年和月
            if (startYMDMax[0] == endYMDMax[0] && startYMDMax[1] == endYMDMax[1]) {
                //天若相同，则用startYMDMax，为了填满每月日期，不影响天数
                if (startYMDMax[2] == endYMDMax[2]) {
                    //只添加一个日期数据
                    dayMessageId.add(new Pair(startYMDMax[2], start.getMessageId()));
                    addDateMessages(startYMDMax[2], startYMDMax[2],
                            startYMDMax[0], startYMDMax[1], dayMessageId);
                } else {//天若不相同
                    //添加两个天数的消息
                    dayMessageId.add(new Pair(startYMDMax[2], start.getMessageId()));
                    String endMessageId = end.getMessageId();
                    if (endMessageId == null) {
                        // Day -1 never equals a real day in addDateMessages, so an end entry
                        // without a message id flags nothing.
                        dayMessageId.add(new Pair(-1, null));
                    } else {
                        dayMessageId.add(new Pair(endYMDMax[2], endMessageId));
                    }
                    addDateMessages(startYMDMax[2], endYMDMax[2],
                            startYMDMax[0], startYMDMax[1], dayMessageId);
                }
            } else {//不在同一年和月
                //添加开始日期一个月的消息
                dayMessageId.add(new Pair(startYMDMax[2], start.getMessageId()));
                // The first month runs from the start day to the last day of that month (index 3
                // from buildYMDMax).
                addDateMessages(startYMDMax[2], startYMDMax[3],
                        startYMDMax[0], startYMDMax[1], dayMessageId);

                //添加结束日期一个月的消息
                List<Pair<Integer, String>> dayMessageId2 = new ArrayList<>();
                String endMessageId = end.getMessageId();
                if (endMessageId == null) {
                    dayMessageId2.add(new Pair(-1, null));
                } else {
                    dayMessageId2.add(new Pair(endYMDMax[2], endMessageId));
                }
                // The last month starts at day 1 and ends at the end day, so together the two
                // months cover both edges.
                addDateMessages(1, endYMDMax[2],
                        endYMDMax[0], endYMDMax[1], dayMessageId2);
            }
        }
    }

    /**
     * 构建月初至某日/某日至月底 或 无消息月份的DateMessages数据
     */
    private void buildDateMessages(MessageByTime mbt, boolean startFromMbt, boolean endToMbt) {
        int[] ymdMax = buildYMDMax(mbt);
        // False for the today entry built with a null id; such calls only extend or create day
        // ranges.
        boolean hasMessage = !TextUtils.isEmpty(mbt.getMessageId());

        // Only the first DateBean with the same year and month is updated; the return below skips
        // creating a new one.
        for (DateBean dateBean : mDateMessages) {
            if (dateBean.year == ymdMax[0] && dateBean.month == ymdMax[1]) {
                //年月都相同且天相同，标记
                boolean hasTargetDay = false;
                List<DateBean.DayBean> days = dateBean.days;
                // Each month's days are contiguous, so a day inside the stored range is always
                // found here and never added twice.
                for (int i = 0; i < days.size(); i++) {
                    if (ymdMax[2] == days.get(i).day) {
                        hasTargetDay = true;
                        if (hasMessage) {
                            days.get(i).hasMessage = true;
                            days.get(i).messageId = mbt.getMessageId();
                        }
                    }
                }

                //如果天在DateBean存储之外，拓展日期时间
                if (!hasTargetDay) {
                    int lastDay = days.get(days.size() - 1).day;
                    int firstDay = days.get(0).day;
                    int targetDay = ymdMax[2];

                    //在之后增加
                    if (targetDay > lastDay) {
                        int diffDay = targetDay - lastDay;
                        for (int i = 1; i <= diffDay; i++) {
                            int day = lastDay + i;
                            days.add(new DateBean.DayBean(day, false,
                                    day == targetDay && hasMessage, mbt.getMessageId()));
                        }
                    } else if (targetDay < firstDay) {
                        //在之前增加
                        int diffDay = firstDay - targetDay;
                        for (int i = 1; i <= diffDay; i++) {
                            int day = firstDay - i;
                            // Each earlier day is inserted at index 0 in descending order, so the
                            // list stays ascending.
                            days.add(0, new DateBean.DayBean(day, false,
                                    day == targetDay && hasMessage, mbt.getMessageId()));
                        }
                    }
                }
                return;
            }
        }

        //无包含的年月日，新建
        List<Pair<Integer, String>> dayMessageId = new ArrayList<>();
        if (hasMessage) {
            dayMessageId.add(new Pair(ymdMax[2], mbt.getMessageId()));
        } else {
            dayMessageId.add(new Pair(-1, null));
        }
        // A middle message in a new month creates the full month, 1 to its maximum; today's entry
        // with both flags creates a single cell.
        addDateMessages(startFromMbt ? ymdMax[2] : 1, endToMbt ? ymdMax[2] : ymdMax[3],
                ymdMax[0], ymdMax[1], dayMessageId);
    }

    /**
     * 构建DateMessages数据
     *
     * @param startDay      开始天
     * @param endDay        结束天
     * @param year          年数
     * @param month         月数
     * @param hasMessageDay 数据表示有消息的天数
     */
    private void addDateMessages(int startDay, int endDay,
                                 int year, int month,
                                 List<Pair<Integer, String>> hasMessageDay) {
        List<DateBean.DayBean> days = new ArrayList<>();
        for (int i = startDay; i <= endDay; i++) {
            boolean hasMessage = false;
            String messageId = null;
            // Every day in the range is checked against all pairs; if several pairs share a day,
            // the last one's message id wins.
            for (Pair<Integer, String> day : hasMessageDay) {
                if (day.first == i) {
                    //在集合中找到对应天数,表示有消息
                    hasMessage = true;
                    messageId = day.second;
                }
            }
            //根据对应天数设置标记
            days.add(new DateBean.DayBean(i, false, hasMessage, messageId));
        }
        mDateMessages.add(new DateBean(year, month, days));
    }

    /**
     * 构建某天年月日数据
     *
     * @return 0={年}, 1={月}, 2={日}, 3={某月的最大天数}
     */
    private int[] buildYMDMax(MessageByTime mbt) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mbt.getTime());
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added here; the padding code subtracts it again.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The real length of that month, for example 30 for a 30-day month.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        return new int[]{year, month, day, maxDay};
    }

    /**
     * 获得今天凌晨的时间
     */
    private long todayZeroMS() {
        // Only the date part of this value is used, through buildYMDMax, so seconds and
        // milliseconds do not matter.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {
    }

    @Override
    public void updateByChatId(String chatId) {
    }

    /**
     * One day cell: a square date label centered in the cell and a small description line under
     * it, both built in code.
     */
    class DateItemView extends BaseItemView {
        private TextView mTVDate;
        private TextView mTVDes;

        public DateItemView(Context context) {
            super(context);

            initView();
        }

        @Override
        protected int getLayoutId() {
            // Returning 0 here goes with initView building the children in code.
            return 0;
        }

        private void initView() {
            mTVDate = new TextView(getContext());
            // A generated id lets the description use the RelativeLayout BELOW rule against the
            // date label.
            mTVDate.setId(IdUtil.generateOnlyId());
            mTVDate.setTextSize(16);
            mTVDate.setGravity(Gravity.CENTER);

            // Reads the color lists from initItem, which must already have run when the adapter
            // creates cells.
            mTVDate.setTextColor(mDateItemDateColor);
            mTVDate.setBackgroundDrawable(ResourcesUtil.getResourcesDrawable(getContext(), R.drawable.selector_item_search_date_text_bg));

            RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(mDateItemDateSide, mDateItemDateSide);
            dateParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(mTVDate, dateParams);

            mTVDes = new TextView(getContext());

            mTVDes.setTextSize(10);
            mTVDes.setTextColor(mDateItemDesColor);

            RelativeLayout.LayoutParams desParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            desParams.addRule(RelativeLayout.BELOW, mTVDate.getId());
            desParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(mTVDes, desParams);
        }

        @Override
        public void setLayoutParams(ViewGroup.LayoutParams params) {
            // Whatever height the layout manager asks for, each cell is forced to mDateItemHeight.
            params.height = mDateItemHeight;
            super.setLayoutParams(params);
        }

        private void setItemEnabled(boolean enable) {
            // A disabled Android view does not fire its click listener, so days without messages
            // cannot be tapped and show the disabled colors.
            setEnabled(enable);
            mTVDate.setEnabled(enable);
            mTVDes.setEnabled(enable);
        }

        private void setItemSelected(boolean selected) {
            mTVDate.setSelected(selected);
            mTVDes.setSelected(selected);
        }
    }

    private class DateAdapter extends VirtualLayoutAdapter<BaseRecyclerViewHolder> {
        /**
         * Left padding and vertical padding for month header text, converted from dp once per
         * adapter.
         */
        private int mHeaderLeftPadding = DensityUtil.dip2pxInt(getContext(), 18);
        private int mPaddingY = DensityUtil.dip2pxInt(getContext(), 4);

        private DateAdapter(@NonNull VirtualLayoutManager layoutManager) {
            super(layoutManager);
        }

        @Override
        public int getItemCount() {
            return mDateList == null ? 0 : mDateList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Must return the ListBean constants, since onCreateViewHolder switches on them.
            return mDateList.get(position).type;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case ListBean.HEADER:
                    TextView header = new TextView(getContext());
                    header.setTextSize(16);
                    header.setTextColor(mColorLightGray);
                    header.setPadding(mHeaderLeftPadding, mPaddingY, 0, mPaddingY);
                    view = header;
                    break;
                case ListBean.ITEM:
                    view = new DateItemView(getContext());
                    break;
                case ListBean.EMPTY_ITEM:
                    view = new View(getContext());
                    break;
            }

            // The switch covers every type ListBean can produce, so a view is set for each one.
            return new BaseRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final BaseRecyclerViewHolder holder, int position) {
            // Views are recycled, so every bind resets the description, enabled state, selection
            // and click listener.
            ListBean listBean = mDateList.get(position);
            switch (listBean.type) {
                case ListBean.HEADER:
                    TextView header = (TextView) holder.getItemView();
                    header.setText(listBean.year + "年" + listBean.month + "月");
                    break;
                case ListBean.ITEM:
                    final DateBean.DayBean dayBean = listBean.day;
                    final DateItemView item = (DateItemView) holder.getItemView();
                    item.mTVDate.setText(String.valueOf(dayBean.day));
                    if (dayBean.isToday) {
                        item.mTVDes.setText("今天");
                    } else {
                        item.mTVDes.setText(null);
                    }
                    item.setItemEnabled(dayBean.hasMessage);
                    item.setItemSelected(dayBean.isSelected);
                    // A tap on the cell already selected only opens its messages. Any other tap
                    // moves the selection, refreshes the old and new cells, then opens the new
                    // day's messages.
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read at click time, so the position stays correct even if the holder
                            // was rebound since this listener was set.
                            int adapterPosition = holder.getAdapterPosition();
                            if (mLastDayBean != null) {
                                if (mLastDayBean == dayBean) {
                                    //选择同一项，开启聊天界面
                                    if (mController != null) {
                                        mController.showHistoryMessages(dayBean.messageId);
                                    }
                                    return;
                                } else {
                                    // The old bean is cleared before the refresh, so rebinding
                                    // mLastPosition draws it unselected.
                                    mLastDayBean.isSelected = false;
                                    if (mLastPosition != -1) {
                                        notifyItemChanged(mLastPosition);
                                    }
                                }
                            }

                            //选中本项
                            dayBean.isSelected = true;
                            // When the old position is known, only the new cell is refreshed;
                            // otherwise the whole list is redrawn to be safe about stale state.
                            if (mLastPosition != -1) {
                                notifyItemChanged(adapterPosition);
                            } else {
                                notifyDataSetChanged();
                            }
                            // Both fields are updated together, so the next click compares with
                            // and refreshes this cell.
                            mLastDayBean = dayBean;
                            mLastPosition = adapterPosition;

                            if (mController != null) {
                                mController.showHistoryMessages(dayBean.messageId);
                            }
                        }
                    });
                    break;
                case ListBean.EMPTY_ITEM:
                    break;
            }
        }
    }

    private static class ListBean {
        /**
         * The same values are used as RecyclerView view types and as the recycled-pool key in
         * initDate.
         */
        private static final int HEADER = 0, ITEM = 1, EMPTY_ITEM = 2; //类型标志

        private int year; //header标志
        private int month; //header标志
        private int type; //视图标志
        private DateBean.DayBean day; //item标志

        private ListBean(int year, int month) {
            this.year = year;
            this.month = month;
            this.type = HEADER;
        }

        private ListBean(DateBean.DayBean day) {
            this.day = day;
            // Padding cells from the DayBean no-arg constructor become EMPTY_ITEM rows, which bind
            // to blank views.
            this.type = day.isEmptyDay ? EMPTY_ITEM : ITEM;
        }
    }

    /**
     * One calendar month; after handleDateMessages, days holds leading padding cells followed by
     * ascending day numbers.
     */
    private static class DateBean {
        private int year; //年
        private int month; //月
        private List<DayBean> days; //一个月中的所有天数

        private DateBean(int year, int month, List<DayBean> days) {
            this.year = year;
            this.month = month;
            this.days = days;
        }

        /**
         * One grid cell: either a padding cell or a real day with its selection, today and message
         * state.
         */
        private static class DayBean {
            private boolean isEmptyDay; //是否为空天
            private boolean isToday; //是否今天
            private boolean isSelected; //是否选中
            private boolean hasMessage; //是否有消息
            private int day; //日期
            private String messageId; //本日的消息id

            private DayBean() {
                // day stays 0 and hasMessage stays false, so padding cells are never matched or
                // enabled.
                isEmptyDay = true;
            }

            private DayBean(int day, boolean isSelected, boolean hasMessage, String messageId) {
                this.day = day;
                this.isSelected = isSelected;
                this.hasMessage = hasMessage;
                this.messageId = messageId;
            }
        }
    }

    /**
     * Draws a divider under each month header and adds space above every header except the first
     * month's.
     */
    private class DateDecoration extends RecyclerView.ItemDecoration {
        private int mHeaderTopMargin = DensityUtil.dip2pxInt(getContext(), 50);
        private Paint mPaint;

        private DateDecoration() {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int strokeWidth = DensityUtil.dip2pxInt(getContext(), 0.5f);
            // The 0.5 dp stroke is clamped to at least 1 px, so the divider stays visible on
            // low-density screens.
            mPaint.setStrokeWidth(strokeWidth > 1 ? strokeWidth : 1);
            mPaint.setColor(mColorLightGray);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Only attached children are checked, so dividers are drawn just for headers on
            // screen.
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (mDateList.get(position).type == ListBean.HEADER) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The line sits at the header's bottom edge, inside the bottom offset reserved
                    // in getItemOffsets.
                    int top = child.getBottom() + params.bottomMargin;
                    c.drawLine(0.0f, top, parent.getWidth(), top, mPaint);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // mDateMessages is sorted by month, so index 0 is the earliest month, whose header
            // gets no top gap.
            DateBean dateBean = mDateMessages.get(0);
            ListBean listBean = mDateList.get(position);

            if (listBean.type == ListBean.HEADER) {
                if (listBean.year != dateBean.year || listBean.month != dateBean.month) {
                    outRect.top = mHeaderTopMargin;
                }
                // Reserves as much space below each header as the divider is thick, so the line
                // does not overlap the first row of days.
                outRect.bottom = (int) mPaint.getStrokeWidth();
            }
        }
    }
}
