/*
 * Keeps a per-day log, up to fifteen days, of the bytes this app's uid has sent and received,
 * along with the part that went over Wi-Fi, and persists it as JSON in PermanentStatus.
 * initRecords loads the saved list, takes a first sample and registers for network and app-state
 * callbacks. After that, each network change, move to background or getTrafficRecords call takes a
 * new sample through dealWithTrafficStats. That method turns the cumulative uid counter into
 * today's usage against a per-day baseline and adds up Wi-Fi usage between samples.
 */
package com.ixlaren.memobile.utils;

import android.net.TrafficStats;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.pattern.AppStateListener;
import com.ixlaren.memobile.utils.json.JSONUtil;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.service.network.NetworkStateListener;
import com.ixlaren.mmbusinesslogiclayer.service.network.NetworkStateService;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.utils.DateUtils;
import com.ixlaren.mmbusinesslogiclayer.utils.NoneContextUtils;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 流量统计类
 */
public class TrafficSupport implements AppStateListener,NetworkStateListener {

    private DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private static final int MAX_TRAFFIC_DAY = 15;
    /**
     * Oldest first, newest last; it is null until initRecords runs, so the other methods depend on
     * that call having been made.
     */
    private List<TrafficInfo> trafficRecords;

    public static class TrafficInfo {
        private long bytesOfDay;
        private long lastInvalidateBytes;// 上一次保持结果
        private String day;

        /**
         * Value of bytesOfDay when the current Wi-Fi stretch began, or -1 while not on Wi-Fi.
         */
        private long wifiBegin;
        private long wifiBytes;

        public TrafficInfo(String day) {
            this.day = day;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public long getLastInvalidateBytes() {
            return lastInvalidateBytes;
        }

        public void setLastInvalidateBytes(long lastInvalidateBytes) {
            this.lastInvalidateBytes = lastInvalidateBytes;
        }

        public long getBytesOfDay() {
            return bytesOfDay;
        }

        public void setBytesOfDay(long bytesOfDay) {
            this.bytesOfDay = bytesOfDay;
        }

        public long getWifiBytes() {
            return wifiBytes;
        }

        public void setWifiBytes(long wifiBytes) {
            this.wifiBytes = wifiBytes;
        }

        @Override
        public String toString() {
            return "TrafficInfo{" +
                    "day='" + day + '\'' +
                    ", bytesOfDay=" + bytesOfDay +
                    ", wifiBytes=" + wifiBytes +
                    '}';
        }
    }


    @Override
    public void connected(NetworkStateService.NETWORK_TYPE from, NetworkStateService.NETWORK_TYPE now) {
        // from tells whether the stretch now ending was on Wi-Fi; now tells whether the next
        // stretch will be.
        dealWithTrafficStats(isNetWifi(from), isNetWifi(now));
    }

    @Override
    public void disconnected(NetworkStateService.NETWORK_TYPE from, NetworkStateService.NETWORK_TYPE now) {
        dealWithTrafficStats(isNetWifi(from), isNetWifi(now));
    }

    private boolean isNetWifi(NetworkStateService.NETWORK_TYPE from) {
        return from == NetworkStateService.NETWORK_TYPE.WIFI;
    }

    @Override
    public void onForeground() {
        // DO Nothing
    }

    @Override
    public void onBackground() {
        // 退后台时处理
        calcCurrent();
    }

    private void calcCurrent(){
        // Passes the same value for before and after, which records a sample with no network
        // change.
        boolean onWifi = NoneContextUtils.isNetWorkOnWifi();
        dealWithTrafficStats(onWifi,onWifi);
    }

    /**
     * Holder class, so the singleton is created on the first call to get.
     */
    private static class InstanceHolder {
        private static final TrafficSupport INSTANCE = new TrafficSupport();
    }

    public static TrafficSupport get() {
        return InstanceHolder.INSTANCE;
    }

    public TrafficSupport initRecords() {
        String status = PermanentStatus.get().getTrafficStatus();
        if (TextUtils.isEmpty(status)) {
            trafficRecords = new ArrayList<>();
        } else {
            Type type = new TypeToken<List<TrafficInfo>>() {
            }.getType();
            trafficRecords = JSONUtil.parseType(status, type);
        }

        calcCurrent();

        NetworkStateService.addNetworkStateListener(this);
        ActivityManager.get().registerAppStateListener(this);
        return this;
    }

    private TrafficSupport() {
    }

    private TrafficInfo getByDay(String day) {
        // Scans from the end because today's record, if there is one, is the newest.
        for (int i = trafficRecords.size() - 1; i >= 0; i--) {
            TrafficInfo info = trafficRecords.get(i);
            if (TextUtils.equals(day, info.day)) {
                return info;
            }
        }
        return null;
    }

    private void dealWithTrafficStats(boolean isNetWifiBefore, boolean isNetWifiNow) {
        String nowDay = dateFormat.format(new Date());
        TrafficInfo info = getByDay(nowDay);
        long totalTraffic = getTotalTraffic();
        if (info == null) {
            // 当天首次记录，以当前总流量为基准
            info = new TrafficInfo(nowDay);
            // Baseline for the day: later usage is the counter minus this value; for example, a
            // baseline of 1000 and a later total of 1600 give 600 bytes.
            info.lastInvalidateBytes = totalTraffic;
            add2Records(info);
        } else if (info.bytesOfDay <= totalTraffic) {
            // 当前用量低于之前记录时视为异常，不更新
            long shouldBeValidate = totalTraffic - info.lastInvalidateBytes;
            // A non-positive difference, such as when the counter falls below the baseline, leaves
            // the stored total unchanged.
            if (shouldBeValidate > 0) {
                info.bytesOfDay = shouldBeValidate;
            }
        }

        // 统计wifi用量
        if (isNetWifiBefore) {
            // Adds the usage since the stretch began; for example, wifiBegin 200 and bytesOfDay
            // 600 add 400. A begin of -1 means the stretch was not tracked, so nothing is added.
            if (info.wifiBegin >= 0) {
                info.wifiBytes += info.bytesOfDay - info.wifiBegin;
            }
        } else {
            info.wifiBegin = -1;
        }

        if (isNetWifiNow) {
            // Opens a new Wi-Fi stretch at today's current total, to be closed by the next sample.
            info.wifiBegin = info.bytesOfDay;
        } else {
            info.wifiBegin = -1;
        }

        // 持久化
        PermanentStatus.get().setTrafficStatus(JSONUtil.toJSONString(trafficRecords));

        VLogger.d("#dealWithTrafficStats:" + info);
    }

    public List<TrafficInfo> getTrafficRecords() {
        calcCurrent();
        // Copies the list so the padding below never enters the stored records; the TrafficInfo
        // objects themselves are shared.
        List<TrafficInfo> trafficInfoSets = new ArrayList<>();
        trafficInfoSets.addAll(trafficRecords);

        // Pads to fifteen entries by inserting placeholders at the front, each dated by
        // DateUtils.getNDate with the current size; for example, 3 records get 12 placeholders.
        while (trafficInfoSets.size() < MAX_TRAFFIC_DAY) {
            TrafficInfo info = new TrafficInfo(DateUtils.getNDate(dateFormat, trafficInfoSets.size()));
            trafficInfoSets.add(0, info);
        }
        return trafficInfoSets;
    }

    public void clearCacheData() {
        if (trafficRecords != null) {
            trafficRecords.clear();
        }
        PermanentStatus.get().clearTrafficStatus();
    }

    private void add2Records(TrafficInfo info) {
        if (info != null) {
            trafficRecords.add(info);
            // Drops the oldest entries from the front so that at most fifteen days remain.
            while (trafficRecords.size() > MAX_TRAFFIC_DAY) {
                trafficRecords.remove(0);
            }
        }
    }

    private long getTotalTraffic() {
        int uid = android.os.Process.myUid();
        // These counters are cumulative for this uid, so only the differences between samples
        // carry meaning.
        long rxBytes = TrafficStats.getUidRxBytes(uid);
        long txBytes = TrafficStats.getUidTxBytes(uid);
        return rxBytes + txBytes;
    }

}
