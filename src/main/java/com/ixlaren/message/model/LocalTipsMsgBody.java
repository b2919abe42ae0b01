/*
 * Local tip body holding one tip text under "localTips". That key is the only one fieldValues
 * exports, and asMap merges it into the content map.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.MapObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地Tips消息
 */
public class LocalTipsMsgBody extends MessageBody {

    private static final String LOCAL_TIPS = "localTips";

    private String tips;

    public LocalTipsMsgBody(Map<String, Object> contentBody) {
        super(contentBody);
        if (contentBody != null) {
            // Null content leaves the tip null.
            this.tips = new MapObject(contentBody).getString(LOCAL_TIPS, null);
        }
    }

    /**
     * The content map starts out null here and is created lazily by asMap.
     */
    private LocalTipsMsgBody(Builder t) {
        super(t);
        tips = t.tips;
    }

    @Override
    public int hostedMsgType() {
        return MsgType.LOCAL_TIPS.getCode();
    }

    @Override
    protected Map<String, Object> fieldValues() {
        Map<String, Object> fieldValues = new HashMap<>();
        fieldValues.put(LOCAL_TIPS, tips);
        return fieldValues;
    }

    @Override
    public Throwable invalidate() {
        // No rule applies, so every local tip body is valid.
        return null;
    }

    public String getTips() {
        return tips;
    }

    public static class Builder extends MessageBody.Builder<LocalTipsMsgBody, Builder> {

        String tips;

        public Builder tips(String tips) {
            this.tips = tips;
            return this;
        }

        @Override
        public LocalTipsMsgBody build() {
            return new LocalTipsMsgBody(this);
        }
    }
}
