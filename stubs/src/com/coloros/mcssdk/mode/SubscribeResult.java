// Stand-in for the OPPO push SDK (a phone vendor's push service that can't be had here).
package com.coloros.mcssdk.mode;

public class SubscribeResult {
    private final String mContent;

    public SubscribeResult(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
