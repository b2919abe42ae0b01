/*
 * Gives the traffic statistics screen its data by handing each request to the injected
 * TrafficStatsService. The per-type, per-network and delete calls run synchronously on the
 * caller's thread and return the service's result directly. The received/transmitted totals
 * instead go through an RxJava Observable and reach an ActionListener, so that call returns before
 * the data is ready.
 */
package com.ixlaren.memobile.fragment.trafficstats;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.global.model.Traffic;
import com.ixlaren.global.model.TrafficClassify;
import com.ixlaren.global.service.TrafficStatsService;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.util.List;
import java.util.concurrent.Callable;

import rx.functions.Action1;
import rx.Observable;

public class TrafficStatsModel extends BaseModel implements TrafficStatsContract.IModel {

    /**
     * Set by Guice field injection rather than by a constructor, so every method below needs an
     * instance that has been injected.
     */
    @Inject
    TrafficStatsService trafficStatsService;


    /**
     * 流量统计 -> 按照类型分类
     *
     * @param timeDiff 大于当前时间多久前
     */
    @Override
    public List<TrafficClassify<Traffic.Type>> loadAllTypeBytesByTimeDiff(TimeValue timeDiff) {
        return trafficStatsService.loadAllTypeBytesByTimeDiff(timeDiff);
    }

    /**
     * 流量统计 -> 按照不同的网络
     *
     * @param timeDiff 大于当前时间多久前
     */
    @Override
    public List<TrafficClassify<Traffic.Net>> loadAllNetBytesByTimeDiff(TimeValue timeDiff) {
        return trafficStatsService.loadAllNetBytesByTimeDiff(timeDiff);
    }

    /**
     * 流量统计 -> 删除指定时间的数据
     *
     * @param timeDiff 大于当前时间多久前
     */
    @Override
    public void deleteByDiffTimeAgo(TimeValue timeDiff) {
        trafficStatsService.deleteByDiffTimeAgo(timeDiff);
    }

    /**
     * 异步加载流量数据，结果为两个值的数组
     *
     * @param timeDiff
     * @param listener
     */
    @Override
    public void loadTRxBytesByTimeDiff(final TimeValue timeDiff, final ActionListener<Long[]> listener) {
        // The service call runs inside fromCallable, so it starts only on subscription and any
        // exception it throws reaches the error action instead of the caller.
        Observable.fromCallable(new Callable<Long[]>() {
            @Override
            public Long[] call() throws Exception {
                return trafficStatsService.loadTRxBytesByTimeDiff(timeDiff);
            }
        }).compose(RxSchedulers.<Long[]>io2Main()).subscribe(new Action1<Long[]>() {
            @Override
            public void call(Long[] param) {
                listener.onResponse(param);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable param) {
                listener.onFailure(param);
            }
        });
    }

}
