// Stand-in for the Sangfor SSL VPN SDK (a vendor VPN client that can't be had): a plain VPN host that lets the app run.
package com.sangfor.ssl;

public class SmsMessage extends BaseMessage {
    private final String mPhoneNum;
    private final int mCountDown;

    public SmsMessage(String phoneNum, int countDown) {
        mPhoneNum = phoneNum;
        mCountDown = countDown;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public int getCountDown() {
        return mCountDown;
    }
}
