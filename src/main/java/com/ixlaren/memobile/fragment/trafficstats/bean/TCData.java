package com.ixlaren.memobile.fragment.trafficstats.bean;

import java.util.List;

/**
 * Traffic of one network kind (wifi or mobile) for the chart: the bytes of each day, their total
 * and the network's display name.
 */
public class TCData {

    private int days;
    private List<Long> byteList;
    private String netWork;
    private long netWorkFlow;
    private boolean wifi;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public List<Long> getByteList() {
        return byteList;
    }

    public void setByteList(List<Long> byteList) {
        this.byteList = byteList;
    }

    public String getNetWork() {
        return netWork;
    }

    public void setNetWork(String netWork) {
        this.netWork = netWork;
    }

    public long getNetWorkFlow() {
        return netWorkFlow;
    }

    public void setNetWorkFlow(long netWorkFlow) {
        this.netWorkFlow = netWorkFlow;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }
}
