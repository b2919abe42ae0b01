/*
 * Wraps the pull-to-refresh list so that both pull directions are enabled and their results go
 * through one place. The view registers itself as its own refresh and pull-event listener. It then
 * forwards each event to an optional outer listener and to a CallbackInterface with PULLDOWN or
 * PULLUP. A DataSetObserver attached in setAdapter watches the adapter: each data change either
 * shows the no-data empty view or hides it, and both paths cancel the loading animation and end
 * the refresh. setErrorMsg, setInitMsg and setCompleteMsg let callers drive the same empty view by
 * hand.
 */
package com.ixlaren.memobile.view.listview.pulltorefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.mmuilayer.R;

/**
 * @ClassName MyPullToRefreshListView
 * @Description ListView的下拉刷新和上拉加载更多功能(代码实际控制版), 使用第三方控件PullToRefreshListView
 */
public class MyPullToRefreshListView extends PullToRefreshListView implements PullToRefreshBase.OnPullEventListener<ListView>,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * PULLUP and PULLDOWN are the single value handed to mCallBack.onCallback, telling the
     * receiver which pull direction started the refresh.
     */
    public static final String PULLUP = "pullUp";
    public static final String PULLDOWN = "pulldown";
    /**
     * Optional; each refresh event checks it for null before calling, so leaving it unset only
     * skips that notification.
     */
    CallbackInterface mCallBack;
    
    /**
     * Kept so setAdapter can unregister dataSetObserver from the old adapter before registering it
     * on the new one, and so the observer can read getCount.
     */
    private ListAdapter myAdapter;
    private TextView emptyTextView;
    /**
     * Inflated once in initEmptyView and handed to setEmptyView; the message methods below only
     * toggle its visibility and text.
     */
    private RelativeLayout emptyView;// 用于显示正常状态和异常状态的布局

    private String noDataText;
    private String errorText;
    private String upPullText;
    private String downPullText;

    private OnRefreshListener2<ListView> onRefreshListener;
    private OnPullEventListener<ListView> onPullEventListener;

    /**
     * Taken from getAnimation at construction, so it is whatever animation was set on this view
     * then and may be null; every use checks for null.
     */
    private Animation animation;

    public MyPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyPullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
        initView();
    }

    public MyPullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        initView();
    }

    public MyPullToRefreshListView(Context context) {
        super(context);
        initView();
    }

    /**
     * Loads the text resources and builds the empty view before registering itself.
     * super.setOnPullEventListener is called directly because the override in this class only
     * stores an outer listener, so calling the override would leave the base class with no
     * listener and no pull events would arrive.
     */
    private void initView() {
        setShowIndicator(false);
        upPullText = getResources().getString(R.string.pull_up_to_load);// 上拉加载
        downPullText = getResources().getString(R.string.pull_down_to_load);// 下拉刷新
        noDataText = getResources().getString(R.string.pull_to_load_nodata);// 没有数据点击刷新响应提示
        errorText = getResources().getString(R.string.pull_to_load_error);
        animation = getAnimation();
        initEmptyView();
        // 添加刷新监听器
        setOnRefreshListener(this);
        super.setOnPullEventListener(this);
    }

    public void initEmptyView() {
        emptyView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.pulltorefresh_empty_view, null);
        emptyTextView = (TextView) emptyView.findViewById(android.R.id.title);
        setEmptyView(emptyView);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The two notifications are independent: a null onRefreshListener does not stop mCallBack
        // from receiving PULLDOWN.
        if (onRefreshListener != null)
            onRefreshListener.onPullDownToRefresh(refreshView);// 下拉执行
        
        if(mCallBack!=null){
        	mCallBack.onCallback(PULLDOWN);
        }
        
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only the pull-up path refreshes the last-updated label, stamping the current time before
        // any listener is told.
        getLoadingLayoutProxy().setLastUpdatedLabel(getLastUpdateLabel());// 设置上次刷新时间

        if (onRefreshListener != null)
            onRefreshListener.onPullUpToRefresh(refreshView);// 上拉执行
        
        if(mCallBack!=null){
        	mCallBack.onCallback(PULLUP);
        }
        
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
        // Pull-state changes are only relayed; nothing in this class reacts to them.
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(refreshView, state, direction);
        }
    }

    /** 设置适配器, 内部做了初始化操作 */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // 设置下拉和上拉都可以起作用
        setMode(Mode.BOTH);
        // 设置上下拉显示标签
        ILoadingLayout startLabels = getLoadingLayoutProxy(true, false);
        // Runs on every setAdapter call, so the mode and the start (pull-down) and end (pull-up)
        // labels are reapplied each time.
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新...");
        ILoadingLayout endLabels = getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开加载更多...");

        // Detach from the previous adapter first; otherwise its later data changes would still
        // call setNoData or setCompleteMsg on this view.
        if (myAdapter != null) {
            myAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        myAdapter = adapter;
        if (myAdapter != null) {
            myAdapter.registerDataSetObserver(dataSetObserver);
        }
        
        // A null adapter is passed through to the base class with no observer attached.
        super.setAdapter(myAdapter);
    }

    /**
     * Formats the current moment with date, time and abbreviated names for the device locale,
     * prefixed by the update_time string and a colon.
     */
    protected String getLastUpdateLabel() {
        String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_ABBREV_ALL);
        return getResources().getString(R.string.update_time) + ":" + label;
    }

    /**
     * Shows the given message rather than errorText, so callers wanting the default text pass
     * getErrorText().
     */
    public void setErrorMsg(String msg) {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyTextView.setText(msg);
        }

        stopAnimation();
        onRefreshComplete();
    }

    /**
     * Reached from the observer when the adapter count is zero; shows noDataText and ends any
     * refresh in progress through onRefreshComplete.
     */
    public void setNoData() {
        emptyView.setVisibility(View.VISIBLE);
        emptyTextView.setVisibility(View.VISIBLE);
        emptyTextView.setText(noDataText);

        stopAnimation();
        onRefreshComplete();
    }

    /**
     * Hides the empty view and starts the animation without ending a refresh; setCompleteMsg,
     * setNoData and setErrorMsg each cancel it again.
     */
    public void setInitMsg() {
        emptyView.setVisibility(View.GONE);
        if (animation != null) {
            animation.start();
        }
    }

    /**
     * Also reached from the observer whenever the adapter reports at least one item.
     */
    public void setCompleteMsg() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        stopAnimation();
        onRefreshComplete();
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public OnRefreshListener2<ListView> getOnRefreshListener() {
        return onRefreshListener;
    }

    public TextView getEmptyTextView() {
        return emptyTextView;
    }

    public void setEmptyTextView(TextView emptyTextView) {
        this.emptyTextView = emptyTextView;
    }

    public OnPullEventListener<ListView> getOnPullEventListener() {
        return onPullEventListener;
    }

    /**
     * Stores the outer listener only; the base class keeps this view as its listener, and
     * onPullEvent forwards to the stored one.
     */
    @Override
    public void setOnPullEventListener(OnPullEventListener<ListView> onPullEventListener) {
        this.onPullEventListener = onPullEventListener;
    }

    
    /**
     * Replaces any previous callback; passing null stops the direction notifications.
     */
    public void setCallbackInterface(CallbackInterface callBack){
    	this.mCallBack=callBack;
    }
    
    public String getUpPullText() {
        return upPullText;
    }

    public void setUpPullText(String upPullText) {
        this.upPullText = upPullText;
    }

    public String getDownPullText() {
        return downPullText;
    }

    public void setDownPullText(String downPullText) {
        this.downPullText = downPullText;
    }

    /** 停止动画 */
    private void stopAnimation() {
        if (animation != null) {
            animation.cancel();
        }
    }

    /**
     * Does nothing if the empty view was never created; otherwise the listener fires when the user
     * taps the empty message.
     */
    public void setEmptyClick(OnClickListener onclickListener) {
        if (emptyView != null) {
            emptyView.setOnClickListener(onclickListener);
        }
    }

    /**
     * Runs on every notifyDataSetChanged of myAdapter. An empty adapter gets the no-data
     * text, otherwise setCompleteMsg finishes the refresh.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            // Example: an adapter cleared and notified gives count 0 and shows noDataText; one
            // notified with 3 rows hides the empty view.
            if (myAdapter.getCount() == 0) {
                setNoData();
            } else {
                setCompleteMsg();
            }
        }

        // Invalidation leaves the empty view and refresh state unchanged.
        @Override
        public void onInvalidated() {
        }
    };

}
