/*
 * Business tip body holding a single tip text under "bizTips". It has no validation rule and
 * exports only that key, which asMap merges into the content map.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.MapObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务提示消息。
 */
public class BizTipsMsgBody extends MessageBody {

    private static final String BIZ_TIPS = "bizTips";

    private String tips;

    public BizTipsMsgBody(Map<String, Object> contentBody) {
        super(contentBody);
        if (contentBody != null) {
            this.tips = new MapObject(contentBody).getString(BIZ_TIPS, null);
        }
    }

    /**
     * A body made by the builder has no content map yet; asMap creates one the first time it is
     * called.
     */
    private BizTipsMsgBody(Builder t) {
        super(t);
        tips = t.tips;
    }

    @Override
    public int hostedMsgType() {
        return MsgType.BIZ_TIPS.getCode();
    }

    @Override
    protected Map<String, Object> fieldValues() {
        Map<String, Object> fieldValues = new HashMap<>();
        fieldValues.put(BIZ_TIPS, tips);
        return fieldValues;
    }

    @Override
    public Throwable invalidate() {
        // Null means valid, so every tip body passes.
        return null;
    }


    public String getTips() {
        return tips;
    }

    public static class Builder extends MessageBody.Builder<BizTipsMsgBody, Builder> {

        String tips;

        public Builder tips(String tips) {
            this.tips = tips;
            return this;
        }

        @Override
        public BizTipsMsgBody build() {
            return new BizTipsMsgBody(this);
        }
    }
}
