/*
 * Fragment showing total sent and received traffic as two text lines under a top bar with a back
 * arrow. The base class drives setup in steps: initPresenter supplies a TrafficStatsPresenter,
 * initViews builds the bar and scales the text, initListener wires back navigation, and initData
 * asks the presenter for the simple totals. Of the view callbacks, only showSimpleTraffic does
 * work here; the chart, clear and tip callbacks are no-ops.
 */
package com.ixlaren.memobile.fragment.trafficstats;

import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.fragment.trafficstats.bean.TCData;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

public class SimpleTrafficStatsFragment extends BaseFragment<TrafficStatsContract.IPresenter> implements
        TrafficStatsContract.IView {


    @BindView(R.id.nb_traffic)
    NavigationBar mTopBar;
    @BindView(R.id.tv_traffic_tx)
    TextView mTvTrafficTx;
    @BindView(R.id.tv_traffic_rx)
    TextView mTvTrafficRx;

    @Override
    protected TrafficStatsContract.IPresenter initPresenter() {
        return new TrafficStatsPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_simple_traffic_stats);
    }

    @Override
    protected void initViews() {
        initTopBar();
        adjustTextSize();
    }

    private void adjustTextSize() {
        // Only the root's direct children are visited, so a TextView nested inside another layout
        // keeps its size.
        ViewGroup rootView = (ViewGroup) getRootView();
        int childCount = rootView.getChildCount();
        int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
        // The stored text size level picks a style, and that style's common_widget_text_size
        // attribute gives the size applied below.
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
        for (int i = 0; i < childCount; i++) {
            View child = rootView.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(getContext(), styleRes, R
                        .attr.common_widget_text_size));
            }
        }
    }

    public void initTopBar() {
        TopBarBuilder.buildLeftArrowText(mTopBar, getContext(),getString(R.string.back));
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), getString(R.string.traffic_stats));
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // Only the left arrow reacts; taps on other bar locations are ignored.
                if (location == NavigationBar.Location.LEFT_FIRST) {
                    mDelegate.popBackStack();
                }
            }
        });
    }

    @Override
    protected void initData() {
        getIPresenter().initTrafficStatsForSimple();
    }

    /**
     * Nothing is loaded lazily; all data is requested from initData.
     */
    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void showSimpleTraffic(long transmitBytes, long receiveBytes) {
        // Raw byte counts are turned into human-readable size strings.
        String tx = Formatter.formatFileSize(getContext(), transmitBytes);
        String rx = Formatter.formatFileSize(getContext(), receiveBytes);
        String allTraffic = getString(R.string.traffic_stats_all);
        // Both lines get the same traffic_stats_all prefix, followed by " : " and the formatted
        // size.
        mTvTrafficTx.setText(allTraffic + " : " + tx);
        mTvTrafficRx.setText(allTraffic + " : " + rx);
    }

    @Override
    public void showTrafficChart(TCData mobileData, TCData wifiData) {

    }

    @Override
    public void notifyDataCleared() {

    }

    @Override
    public void showClearTrafficTips(String tips) {

    }

}
