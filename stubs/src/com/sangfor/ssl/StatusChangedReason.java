// Stand-in for the Sangfor SSL VPN SDK (a vendor VPN client that can't be had): a plain VPN host that lets the app run.
package com.sangfor.ssl;

public class StatusChangedReason {
    private final int mCode;
    private final String mDes;

    public StatusChangedReason(int code, String des) {
        mCode = code;
        mDes = des;
    }

    public int getReasonCode() {
        return mCode;
    }

    public String getReasonDes() {
        return mDes;
    }
}
