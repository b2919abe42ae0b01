/*
 * Full traffic statistics screen: a top bar with back and clear actions, a start-date line, and
 * two bar charts for daily mobile and Wi-Fi usage. initData asks the presenter for the stats,
 * which come back through showTrafficChart and are drawn by setTrafficChartData and invalidateBar.
 * The clear action asks the presenter to check first; the dialog from showClearTrafficTips calls
 * clearTrafficStats, and notifyDataCleared then reloads everything. showSimpleTraffic is a no-op
 * on this screen.
 */
package com.ixlaren.memobile.fragment.trafficstats;

import android.graphics.Color;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.fragment.trafficstats.bean.TCData;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.utils.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Description 流量统计
 *
 */
public class TrafficStatsFragment extends BaseFragment<TrafficStatsContract.IPresenter> implements TrafficStatsContract
        .IView {

    @BindView(R.id.nb_traffic)
    NavigationBar mTopBar;
    @BindView(R.id.tv_traffic_start)
    TextView tvTrafficStart;
    /**
     * chartWifi and chartMobile are containers with the same child ids, so their children are
     * looked up inside the chosen container rather than in the whole view.
     */
    @BindView(R.id.chart_wifi)
    View chartWifi;
    @BindView(R.id.chart_mobile)
    View chartMobile;

    @Override
    protected TrafficStatsContract.IPresenter initPresenter() {
        return new TrafficStatsPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_traffic_stats);
    }

    @Override
    protected void initViews() {
        initTopBar();
    }

    public void initTopBar() {
        String title = ResourcesUtil.getResourcesString(R.string.traffic_stats);
        String clear = ResourcesUtil.getResourcesString(R.string.clear);

        TopBarBuilder.buildLeftArrowText(mTopBar, getContext(), title);
        // The clear text sits at RIGHT_SECOND, the same location the listener tests before asking
        // the presenter.
        TopBarBuilder.buildOnlyText(mTopBar, getContext(), NavigationBar.Location.RIGHT_SECOND, clear);
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                if (location == NavigationBar.Location.RIGHT_SECOND) {
                    getIPresenter().onClearTrafficStatsToggle();
                } else if (location == NavigationBar.Location.LEFT_FIRST) {
                    mDelegate.popBackStack();
                }
            }
        });
    }

    @Override
    protected void initData() {
        getIPresenter().initTrafficStats();
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void showSimpleTraffic(long transmitBytes, long receiveBytes) {

    }

    /**
     * @Description 传入日数、WIFI和MOBILE每日流量值，展示柱状图
     */
    @Override
    public void showTrafficChart(TCData mobileData, TCData wifiData) {
        // The offset days - 1 follows the x-axis labels, where bar i gets offset size - i - 1.
        // With 30 days, the start date uses offset 29, the same offset given to the first bar.
        String nDate = DateUtils.getNDate(null, mobileData.getDays() - 1);
        String startFromDate = String.format(ResourcesUtil.getResourcesString(R.string.traffic_stats_start),
                nDate);
        tvTrafficStart.setText(startFromDate);

        // The start line above uses only mobileData's day count.
        setTrafficChartData(mobileData);
        setTrafficChartData(wifiData);
    }

    @Override
    public void notifyDataCleared() {
        // After a clear, the whole screen is rebuilt by requesting the stats again.
        getIPresenter().initTrafficStats();
    }

    @Override
    public void showClearTrafficTips(String tips) {
        String content = (tips == null) ? ResourcesUtil.getResourcesString(R.string.clear_traffic_stats_tips) :
                tips;
        String title = ResourcesUtil.getResourcesString(R.string.clear_traffic_stats_title);
        CustomDialog dialog = new CustomDialog(context, true, true, true, title, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming triggers the clear. The second listener is empty, so that button adds
                // no action of its own.
                getIPresenter().clearTrafficStats();
            }
        }, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setBodyText(content);
        dialog.show();
    }

    private void setTrafficChartData(TCData chartData) {
        View chart = chartData.isWifi() ? chartWifi : chartMobile;
        TextView tvNetWork = (TextView) chart.findViewById(R.id.tv_traffic_network);
        tvNetWork.setText(chartData.getNetWork());

        TextView tvFlow = (TextView) chart.findViewById(R.id.tv_traffic_flow);
        // The day's total bytes are shown as a human-readable size next to the network name.
        String flow = Formatter.formatFileSize(getContext(), chartData.getNetWorkFlow());
        tvFlow.setText(flow);

        TextView tvDays = (TextView) chart.findViewById(R.id.tv_traffic_days);
        tvDays.setText(String.format(ResourcesUtil.getResourcesString(R.string.traffic_stats_days), chartData
                .getDays()));

        BarChart barChart = (BarChart) chart.findViewById(R.id.bc_traffic);
        invalidateBar(barChart, chartData.getByteList());
    }

    private void invalidateBar(BarChart barChart, final List<Long> byteList) {
        barChart.getLegend().setEnabled(false);
        List<BarEntry> entries = new ArrayList<>();

        // Number of real data points, held at x positions 0 to validateSize - 1. The formatters
        // below use it to tell real bars from padding.
        final int validateSize = byteList.size();

        // Y-axis cap in megabytes, applied only when every value fits under it.
        int tempMaxInChart = 60;
        boolean inMaxChart = true;
        float fVal;
        for (int i = 0; i < validateSize; i++) {
            // The Long is divided by 1024 in integer arithmetic before the float cast, so any
            // bytes below a whole kilobyte are dropped. For example, 1,572,864 bytes gives 1536
            // and then 1.5, while 1000 bytes gives 0.
            fVal = (float) (byteList.get(i) / 1024) / 1024;
            // Stays true only if every value is at most 60.
            inMaxChart = inMaxChart && fVal <= tempMaxInChart;
            entries.add(new BarEntry(Float.valueOf(i), fVal));
        }

        /** 在两侧各补空条目使图在x轴居中 */
        final int fixSize = 4;
        // Adds three zero-height bars on each side, since i runs from 1 to 3: at x = -1 to -3 on
        // the left and at validateSize + 1 to validateSize + 3 on the right. Inserting at index 0
        // keeps the list in ascending x order.
        for (int i = 1; i < fixSize; i++) {
            entries.add(0, new BarEntry(Float.valueOf(-i), 0f));
            entries.add(new BarEntry(Float.valueOf(validateSize + i), 0f));
        }

        BarDataSet dataSet = new BarDataSet(entries, null);
        dataSet.setColor(Color.BLUE);
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Zero-height bars, including all the padding, get no label.
                if (value == 0) {
                    /** value为0时,不显示 */
                    return "";
                }

                // Values under 0.1 MB are shown in kilobytes by plain float concatenation, so 0.05
                // becomes "51.2kb".
                if (value < 0.1) {
                    return (value * 1024) + "kb";
                }

                int position = Float.valueOf(entry.getX()).intValue();
                // Real positions get the library's default value format plus "M"; anything outside
                // 0 to validateSize - 1 is blanked.
                if (position >= 0 && position < validateSize) {
                    return Utils.getDefaultValueFormatter().getFormattedValue(value, entry, dataSetIndex,
                            viewPortHandler) +
                            "M";
                } else {
                    return "";
                }
            }
        });
        BarData barData = new BarData(dataSet);
        // A width of 0.9 leaves a small gap between neighbouring bars, which sit one x unit apart.
        barData.setBarWidth(0.9f);
        barChart.setData(barData);

        barChart.setDescription(null);
        barChart.setTouchEnabled(false);
        barChart.setFitBars(true);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(9f);
        // Integer division: 30 days gives a step of 10, while fewer than 3 days gives 0.
        xAxis.setGranularity(validateSize / 3);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        final DateFormat dateFormat = new SimpleDateFormat("MM.dd", Locale.getDefault());
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int position = Float.valueOf(value).intValue();
                // Only real positions that are multiples of 5 get a date (0, 5, 10 and so on),
                // which keeps the 9sp labels from crowding.
                if (position >= 0 && position < validateSize && position % 5 == 0) {
                    // Position counts from the oldest day, so the offset is validateSize -
                    // position - 1. With 30 days, position 0 uses 29 and position 25 uses 4.
                    String nDate = DateUtils.getNDate(dateFormat, validateSize - (int) value - 1);
                    return nDate;
                }
                return "";
            }
        });
        // Values are bound to the right axis by setAxisDependency above, so the left axis is
        // hidden.
        barChart.getAxisLeft().setEnabled(false);
        YAxis yAxis = barChart.getAxisRight();
        yAxis.setTextSize(12f);
        yAxis.setDrawAxisLine(false);
        yAxis.setAxisMinimum(0);
        if (inMaxChart) {
            // Pins the top at 60 MB when all bars fit; otherwise the library picks the maximum
            // from the data.
            yAxis.setAxisMaximum(tempMaxInChart);
        }
        yAxis.setGranularity(30f);
        // Three forced labels on a 0 to 60 range fall at 0, 30 and 60.
        yAxis.setLabelCount(3, true);
        yAxis.setTextColor(Color.BLACK);
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Builds a new one-decimal formatter on each call and appends "M".
                return new DefaultAxisValueFormatter(1).getFormattedValue(value, axis) + "M";
            }
        });

        barChart.invalidate();
    }

}
