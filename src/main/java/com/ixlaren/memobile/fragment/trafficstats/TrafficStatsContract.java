/*
 * Groups the model, presenter and view interfaces of the traffic statistics screen.
 * TrafficStatsFragment and SimpleTrafficStatsFragment both implement the view and both use
 * TrafficStatsPresenter as the presenter.
 */
package com.ixlaren.memobile.fragment.trafficstats;

import com.ixlaren.api.ActionListener;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.global.model.Traffic;
import com.ixlaren.global.model.TrafficClassify;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.trafficstats.bean.TCData;

import java.util.List;

public interface TrafficStatsContract {

    /**
     * Of the model calls, only the sent and received totals come back through an ActionListener;
     * the per-type and per-network lists are returned directly to the caller.
     */
    interface IModel extends IBaseModel {

        /**
         * @Description 按照天数查出对应的数据
         */
        void loadTRxBytesByTimeDiff(TimeValue timeValue, ActionListener<Long[]> listener);

        /**
         * @Description 按照天数返回流量信息
         */
        List<TrafficClassify<Traffic.Type>> loadAllTypeBytesByTimeDiff(TimeValue timeValue);

        /**
         * @Description 按时间删除当前的数据
         */
        void deleteByDiffTimeAgo(TimeValue timeValue);

        /**
         * @Description 按照天数返回网络大类流量信息
         */
        List<TrafficClassify<Traffic.Net>> loadAllNetBytesByTimeDiff(TimeValue timeValue);
    }

    interface IPresenter extends IBasePresenter {

        /**
         * @Description 界面初始化流量信息
         */
        void initTrafficStats();

        /**
         * @Description 清空统计数据
         */
        void clearTrafficStats();

        /**
         * @Description 检查清空统计数据
         */
        void onClearTrafficStatsToggle();

        /**
         * Called from SimpleTrafficStatsFragment.initData in place of initTrafficStats.
         */
        void initTrafficStatsForSimple();
    }

    interface IView extends IBaseView<IPresenter> {

        /**
         * Takes raw byte counts; the simple fragment formats them for display.
         */
        void showSimpleTraffic(long transmitBytes, long receiveBytes);

        /**
         * The full fragment draws one bar chart for each argument and takes the start date from
         * mobileData.
         */
        void showTrafficChart(TCData mobileData, TCData wifiData);

        void notifyDataCleared();

        /**
         * When tips is null, the full fragment falls back to its default message.
         */
        void showClearTrafficTips(String tips);
    }

}
