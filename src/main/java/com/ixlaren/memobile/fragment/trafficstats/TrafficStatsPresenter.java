/*
 * Turns traffic data into view updates for the traffic statistics screen.
 * initTrafficStatsForSimple asks the model for 15-day totals and hands the two values to the view
 * asynchronously. initTrafficStats reads per-day records from TrafficSupport synchronously and
 * builds one chart dataset for Wi-Fi and one for mobile. Each view call is guarded because
 * getIView() may return null, and clearing wipes TrafficSupport's cached data before telling the
 * view.
 */
package com.ixlaren.memobile.fragment.trafficstats;

import com.ixlaren.api.ActionListener;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.fragment.trafficstats.bean.TCData;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.TrafficSupport;
import com.ixlaren.memobile.utils.log.VLogger;

import java.util.ArrayList;
import java.util.List;

public class TrafficStatsPresenter extends BasePresenter<TrafficStatsContract.IView,
        TrafficStatsContract.IModel>
        implements TrafficStatsContract.IPresenter {

    public TrafficStatsPresenter(TrafficStatsContract.IView view) {
        super(view);
    }

    @Override
    protected TrafficStatsContract.IModel initModel() {
        return new TrafficStatsModel();
    }

    @Override
    public void initTrafficStatsForSimple() {
        getIModel().loadTRxBytesByTimeDiff(TimeValue.timeValueDays(15), new ActionListener<Long[]>() {
            @Override
            public void onResponse(Long[] values) {
                if (getIView() != null) {
                    // The model's result is read as a two-element array; the first and second
                    // elements go to the view in that order.
                    getIView().showSimpleTraffic(values[0], values[1]);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                VLogger.e(e, "loadTRxBytesByTimeDiff failed!!!");
                if (getIView() != null) {
                    // On failure the view still gets an answer, showing zero for both values
                    // rather than leaving the display unset.
                    getIView().showSimpleTraffic(0L, 0L);
                }
            }
        });
    }


    @Override
    public void initTrafficStats() {
        TrafficStatsContract.IView view = getIView();
        if (view != null) {
            List<TrafficSupport.TrafficInfo> trafficRecords = TrafficSupport.get().getTrafficRecords();
            String wifiNet = ResourcesUtil.getResourcesString(R.string.traffic_stats_wifi);
            String mobileNet = ResourcesUtil.getResourcesString(R.string.traffic_stats_mobile);
            TCData wifiTraffic = new TCData();
            TCData mobileTraffic = new TCData();
            List<Long> wifiDataList = new ArrayList<>();
            List<Long> networdDataList = new ArrayList<>();
            long wifiTotalFlow = 0, netWorkTotalFlow = 0;
            for (TrafficSupport.TrafficInfo aTraffic : trafficRecords) {
                long wifiBytes = aTraffic.getWifiBytes();
                long allBytes = aTraffic.getBytesOfDay();
                // Mobile bytes are derived as the day's total minus Wi-Fi bytes; e.g. a total of
                // 5000 with 6000 on Wi-Fi gives -1000, which the clamps below turn into 0 so
                // neither the sum nor a chart point goes negative.
                long mobileBytes = allBytes - wifiBytes;
                wifiTotalFlow += wifiBytes > 0 ? wifiBytes : 0;
                netWorkTotalFlow += mobileBytes > 0 ? mobileBytes : 0;
                wifiDataList.add(wifiBytes > 0 ? wifiBytes : 0);
                networdDataList.add(mobileBytes > 0 ? mobileBytes : 0);
            }
            // Totals under 1024 bytes are shown as zero: a Wi-Fi sum of 800 becomes 0, while 1024
            // stays as it is.
            if (wifiTotalFlow < 1024) {
                wifiTotalFlow = 0;
            }
            if (netWorkTotalFlow < 1024) {
                netWorkTotalFlow = 0;
            }

            // Both lists get one entry per record, so the two datasets always report the same
            // number of days.
            wifiTraffic.setDays(wifiDataList.size());
            wifiTraffic.setByteList(wifiDataList);
            wifiTraffic.setNetWork(wifiNet);
            wifiTraffic.setNetWorkFlow(wifiTotalFlow);
            wifiTraffic.setWifi(true);

            mobileTraffic.setDays(networdDataList.size());
            mobileTraffic.setByteList(networdDataList);
            mobileTraffic.setNetWork(mobileNet);
            mobileTraffic.setNetWorkFlow(netWorkTotalFlow);
            mobileTraffic.setWifi(false);

            view.showTrafficChart(mobileTraffic, wifiTraffic);
        }
    }

    @Override
    public void clearTrafficStats() {
        TrafficSupport.get().clearCacheData();
        TrafficStatsContract.IView view = getIView();
        if (view != null) {
            view.notifyDataCleared();
        }
    }

    @Override
    public void onClearTrafficStatsToggle() {
        TrafficStatsContract.IView view = getIView();
        if (view != null) {
            view.showClearTrafficTips(null);
        }
    }
}
