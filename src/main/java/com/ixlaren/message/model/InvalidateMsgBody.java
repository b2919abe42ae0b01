/*
 * Placeholder body for the INVALIDATE message type. It exports no fields and never reports a
 * validation error.
 */
package com.ixlaren.message.model;

import java.util.Map;

public class InvalidateMsgBody extends MessageBody {

    public InvalidateMsgBody(Map<String, Object> contentBody) {
        super(contentBody);
    }

    private <T extends Builder> InvalidateMsgBody(T t) {
        super(t);
    }

    @Override
    public int hostedMsgType() {
        return MsgType.INVALIDATE.getCode();
    }

    @Override
    protected Map<String, Object> fieldValues() {
        // Returning null makes asMap return the content map unchanged.
        return null;
    }

    @Override
    public Throwable invalidate() {
        return null;
    }

    public static class Builder extends MessageBody.Builder<InvalidateMsgBody, Builder> {

        @Override
        public InvalidateMsgBody build() {
            return new InvalidateMsgBody(this);
        }
    }
}
