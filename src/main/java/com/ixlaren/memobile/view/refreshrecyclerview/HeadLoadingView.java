/*
 * Header view for a pull-to-refresh frame: it inflates its layout, binds child views through
 * ButterKnife, then reacts to MEMPtrFrameLayout callbacks by switching the tip text, arrow and
 * loading circle. A cycle runs prepare (show last time, pull tip), position changes (swap
 * pull/release tip and arrow when the pull crosses the refresh offset), begin (record time, hide
 * arrow, start loader), complete (stop loader, done tip) and reset. The timestamp recorded at
 * begin is what the next prepare displays.
 */
package com.ixlaren.memobile.view.refreshrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.layout.ptrframelayout.MEMPtrFrameLayout;
import com.ixlaren.memobile.layout.ptrframelayout.MEMPtrUIHandler;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.circleloadingview.CircleLoadingView;
import com.ixlaren.mmbusinesslogiclayer.utils.DateUtils;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class HeadLoadingView extends RelativeLayout implements MEMPtrUIHandler {

    private Context mContext;
    @BindView(R.id.ll_content)
    LinearLayout mTextRootView;
    @BindView(R.id.tv_tips)
    TextView mTVTips;
    @BindView(R.id.tv_updatetime)
    TextView mTVUpdateTime;
    @BindView(R.id.clv_loading)
    CircleLoadingView mCLVLoading;
    @BindView(R.id.av_direction)
    ArrowView mAVDirection;
    /**
     * Epoch millis of the last refresh start; 0 means none yet and hides the update-time line.
     */
    private long mLastRefreshTime;
    private String mStrLastRefreshTimeTips;
    private String mStrLoading;
    private String mStrPullDownToRefresh;
    private String mStrReleaseToRefresh;
    private String mStrRefreshComplete;

    public HeadLoadingView(Context context) {
        this(context, null);
    }

    public HeadLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initRootView must run before initData, because the bound child fields are null until
     * ButterKnife.bind fills them.
     */
    public HeadLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initRootView();
        initData();
    }

    private void initRootView() {
        View.inflate(mContext, R.layout.view_headloading, this);
        // Fills the @BindView fields from the just-inflated children through
        // HeadLoadingView_ViewBinding; it must follow inflate or the required views are not found.
        ButterKnife.bind(this);
    }

    private void initData() {
        // Loader and arrow share the theme colour.
        int lineColor = ResourcesUtil.getResourcesColor(mContext, R.color.blue_theme);
        float strokeWidth = ResourcesUtil.getResourcesDimen(mContext, R.dimen.headloadingview_circle_strokewidth);
        mCLVLoading.setDuration(1500);
        mCLVLoading.setCircleStrokeWidth(strokeWidth);
        mCLVLoading.setColor(lineColor);

        mAVDirection.setDuration(300);
        mAVDirection.setColor(lineColor);

        mLastRefreshTime = 0;

        mStrLoading = ResourcesUtil.getResourcesString(mContext, R.string.loading);
        mStrPullDownToRefresh = ResourcesUtil.getResourcesString(mContext, R.string.pull_down_to_refresh);
        mStrReleaseToRefresh = ResourcesUtil.getResourcesString(mContext, R.string.release_to_refresh);
        mStrRefreshComplete = ResourcesUtil.getResourcesString(mContext, R.string.refresh_complete);
        mStrLastRefreshTimeTips = ResourcesUtil.getResourcesString(mContext, R.string.last_query_time);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height constraint and always measures exactly 60dp tall; the width
        // spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtil.dip2pxInt(mContext, 60), MeasureSpec.EXACTLY));
    }

    /**
     * Null or empty text hides the tip entirely; any other text makes it visible again if it was
     * hidden.
     */
    public void setTips(String tips) {
        mTVTips.setText(tips);
        if (tips == null || "".equals(tips)) {
            mTVTips.setVisibility(GONE);
        } else {
            int visibility = mTVTips.getVisibility();
            switch (visibility) {
                case GONE:
                case INVISIBLE:
                    mTVTips.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    /**
     * 记录刷新时间
     */
    public void recordLastRefreshTime() {
        mLastRefreshTime = System.currentTimeMillis();
    }

    /**
     * 显示最后刷新时间
     */
    public void showLastRefreshTime() {
        if (mLastRefreshTime > 0) {
            // Prefixes the stored time, formatted with the given pattern, with the localized
            // last-query label.
            String lastTime = mStrLastRefreshTimeTips
                    + DateUtils.buildDateFromFormat("yy-MM-dd HH:mm:ss", mLastRefreshTime);
            mTVUpdateTime.setText(lastTime);
            mTVUpdateTime.setVisibility(VISIBLE);
        } else {
            mTVUpdateTime.setVisibility(GONE);
        }
    }

    /**
     * 隐藏最后刷新时间
     */
    public void hideLastRefreshTime() {
        int visibility = mTVUpdateTime.getVisibility();
        if (visibility == VISIBLE) {
            mTVUpdateTime.setVisibility(GONE);
        }
    }

    /**
     * 等待启动
     */
    public void loadingStart() {
        mCLVLoading.start();
    }

    /**
     * 等待停止
     */
    public void loadingStop() {
        mCLVLoading.stop();
    }

    /**
     * 箭头向上
     */
    public void arrowUp() {
        mAVDirection.up();
    }

    /**
     * 箭头向下
     */
    public void arrowDown() {
        mAVDirection.down();
    }

    /**
     * 隐藏箭头
     */
    public void hideArrow() {
        mAVDirection.hide();
    }

    /**
     * 设置箭头方向
     *
     * @param upDown 方向
     */
    public void setArrowDirection(int upDown) {
        mAVDirection.setUpOrDown(upDown);
    }

    /**
     * 隐藏提示
     *
     * @param hide 是否隐藏
     */
    public void hideTips(boolean hide) {
        if (hide) {
            mTextRootView.setVisibility(GONE);
        } else {
            mTextRootView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onUIReset(MEMPtrFrameLayout frame) {
        // Stops the loader only when the text area is hidden; when it is visible,
        // onUIRefreshComplete has already stopped it.
        int visibility = mTextRootView.getVisibility();
        if (visibility == GONE) {
            loadingStop();
        }
    }

    @Override
    public void onUIRefreshPrepare(MEMPtrFrameLayout frame) {
        // Shows the time recorded at the previous refresh start, not the current one.
        showLastRefreshTime();
        setArrowDirection(-1);
        setTips(mStrPullDownToRefresh);
    }

    @Override
    public void onUIRefreshBegin(MEMPtrFrameLayout frame) {
        // Records the time before hiding it, so it is ready for the next prepare.
        recordLastRefreshTime();
        hideArrow();
        loadingStart();
        hideLastRefreshTime();
        setTips(mStrLoading);
    }

    @Override
    public void onUIRefreshComplete(MEMPtrFrameLayout frame) {
        // Stopping the loader and resetting the arrow happen only while the text area is visible;
        // otherwise onUIReset stops the loader.
        int visibility = mTextRootView.getVisibility();
        if (visibility == VISIBLE) {
            loadingStop();
            setArrowDirection(1);
        }
        setTips(mStrRefreshComplete);
    }

    @Override
    public void onUIPositionChange(MEMPtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Acts only on the move where the pull crosses the refresh offset, not on every move. E.g.
        // offset 120, last 125, current 118 while touched: pull-down tip and arrowDown; last 115,
        // current 122: release tip and arrowUp.
        int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                setTips(mStrPullDownToRefresh);
                arrowDown();
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                setTips(mStrReleaseToRefresh);
                arrowUp();
            }
        }
    }

    /**
     * These setters only replace strings used by later callbacks; the visible tip is not updated
     * until the next state change.
     */
    public void setPullDownToRefresh(String pullDownToRefresh) {
        this.mStrPullDownToRefresh = pullDownToRefresh;
    }

    public void setReleaseToRefresh(String releaseToRefresh) {
        this.mStrReleaseToRefresh = releaseToRefresh;
    }

    public void setRefreshComplete(String refreshComplete) {
        this.mStrRefreshComplete = refreshComplete;
    }
}
