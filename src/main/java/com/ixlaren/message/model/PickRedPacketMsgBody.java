/*
 * Body for the pick-red-packet kind (code 18): it declares no fields, so both constructors only
 * hand their input to MessageBody, fieldValues contributes null instead of a map, and invalidate
 * reports no error.
 */
package com.ixlaren.message.model;

import java.util.Map;

/**
 * ClassName :PickRedPacketMsgBody
 */

public class PickRedPacketMsgBody extends MessageBody {


    public PickRedPacketMsgBody(Map<String, Object> contentBody) {
        super(contentBody);
    }

    private <T extends Builder> PickRedPacketMsgBody(T builder) {
        super(builder);
    }

    @Override
    public int hostedMsgType() {
        return MsgType.PICK_RED_PACKET.getCode();
    }

    @Override
    protected Map<String, Object> fieldValues() {
        return null;
    }

    @Override
    public Throwable invalidate() {
        return null;
    }

    public static class Builder extends MessageBody.Builder<PickRedPacketMsgBody, Builder> {

        @Override
        public PickRedPacketMsgBody build() {
            return new PickRedPacketMsgBody(this);
        }
    }
}
