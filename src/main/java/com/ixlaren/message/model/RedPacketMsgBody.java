/*
 * Body for the red-packet kind (code 17), holding an envelope id and its content as strings,
 * filled from a content map or through Builder. The keys match those MsgType.RED_PACKET keeps in
 * validate, fieldValues writes both back under them, and invalidate requires both to be non-null.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.MapObject;
import com.ixlaren.common.Predication;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassName : RedPacketMsgBody
 * Description : 聊天红包消息类型
 */

public class RedPacketMsgBody extends MessageBody {
    private static final String ENVELOPE_ID = "envelopeId";
    private static final String ENVELOPE_CONTENT = "envelopeContent";

    private String envelopeId;
    private String envelopeContent;

    public RedPacketMsgBody(Map<String, Object> contentBody) {
        super(contentBody);
        if (contentBody != null) {
            MapObject o = new MapObject(contentBody);
            // The fallback passed for each key is the field itself, which is still null at this
            // point because no initialiser or earlier assignment sets it, so the effective
            // fallback is null.
            this.envelopeId = o.getString(ENVELOPE_ID, envelopeId);
            this.envelopeContent = o.getString(ENVELOPE_CONTENT, this.envelopeContent);
        }
    }

    private <T extends Builder> RedPacketMsgBody(T builder) {
        super(builder);
        this.envelopeId = builder.envelopeId;
        this.envelopeContent = builder.envelopeContent;
    }

    @Override
    public int hostedMsgType() {
        return MsgType.RED_PACKET.getCode();
    }

    @Override
    protected Map<String, Object> fieldValues() {
        Map<String, Object> result = new HashMap<>();
        result.put(ENVELOPE_ID, envelopeId);
        result.put(ENVELOPE_CONTENT, envelopeContent);
        return result;
    }

    @Override
    public Throwable invalidate() {
        // Both checks go into one Predication chain and its predicate() result is returned; a body
        // from a null map has both fields null.
        return Predication.instance()
                .notNull(envelopeId, "envelopeId为空")
                .notNull(envelopeContent, "envelopeContent为空")
                .predicate();
    }

    public String getEnvelopeId() {
        return envelopeId;
    }

    public String getEnvelopeContent() {
        return envelopeContent;
    }

    public static class Builder extends MessageBody.Builder<RedPacketMsgBody, Builder> {
        String envelopeId;
        String envelopeContent;

        public Builder envelopeId(String envelopeId) {
            this.envelopeId = envelopeId;
            return this;
        }

        public Builder envelopeContent(String envelopeContent) {
            this.envelopeContent = envelopeContent;
            return this;
        }

        @Override
        public RedPacketMsgBody build() {
            return new RedPacketMsgBody(this);
        }
    }
}
