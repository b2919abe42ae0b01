// Stand-in for the red-packet host (the payment SDK behind RedPacketService), which can't be had here.
package com.ixlaren.memobile.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixlaren.annotations.XRoute;

import java.util.UUID;

/**
 * Moves no money: a sent red packet is given a new id and the default greeting at once; opening
 * one always yields the same small amount. No result of another screen is intercepted.
 */
@XRoute(path = "/wallet/service/redPacket")
public class StandInRedPacketService implements RedPacketService {

    static final String GREETING = "恭喜发财，大吉大利";

    static final String AMOUNT = "0.01";

    @Override
    public void init() {
    }

    @Override
    public void sendSingleRedEnvelope(Activity activity, SendRedEnvelopeRequest request, SendRedEnvelopeCallback cb) {
        if (cb != null) {
            cb.onSuccess(new SendRedEnvelopeResponse(UUID.randomUUID().toString(), GREETING));
        }
    }

    @Override
    public void sendGroupRedEnvelope(Activity activity, SendGroupRedEnvelopeRequest request, SendRedEnvelopeCallback cb) {
        if (cb != null) {
            cb.onSuccess(new SendRedEnvelopeResponse(UUID.randomUUID().toString(), GREETING));
        }
    }

    @Override
    public void openSingleRedEnvelope(Activity activity, OpenRedEnvelopeRequest request, OpenRedEnvelopeCallback cb) {
        if (cb != null) {
            cb.onSuccess(new OpenRedEnvelopeResponse(request.getRedEnvelopeId(), AMOUNT));
        }
    }

    @Override
    public void openGroupRedEnvelope(Activity activity, OpenRedEnvelopeRequest request, OpenRedEnvelopeCallback cb) {
        if (cb != null) {
            cb.onSuccess(new OpenRedEnvelopeResponse(request.getRedEnvelopeId(), AMOUNT));
        }
    }

    @Override
    public boolean interceptSendRedEnvelopeResult(Context ctx, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
