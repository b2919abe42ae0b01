package com.ixlaren.addressBook.request;

/**
 * Turns the app reminder chat of one app source on or off.
 */
public class SetAppRemindRequest {
    private String sourceId;
    private boolean remind;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }
}
