// Stand-in for the voice/video call host (the media server SDK behind VoipService), which can't be had here.
package com.ixlaren.memobile.voiplib;

import android.content.Context;

import com.ixlaren.annotations.XRoute;
import com.ixlaren.memobile.NamedUser;
import com.ixlaren.memobile.mm.VoipMediaType;

import java.util.List;

/**
 * Places no call: every start succeeds at once and is remembered as the last call started.
 */
@XRoute(path = "/voip/service/call")
public class StandInVoipService implements VoipService {

    private static volatile String sLastCall;

    @Override
    public void init() {
    }

    @Override
    public VoipError startSingleCall(Context context, NamedUser source, NamedUser target, VoipMediaType mediaType) {
        sLastCall = mediaType + " " + source.getId() + "->" + target.getId();
        return new VoipError(BVoipKt.VOIP_CODE_START_SUCCESS, null);
    }

    @Override
    public VoipError startMultiCall(Context context, NamedUser source, NamedUser target, List<NamedUser> participants,
                                    VoipMediaType mediaType) {
        StringBuilder sb = new StringBuilder(mediaType + " " + source.getId() + "->" + target.getId() + ":");
        for (NamedUser user : participants) {
            sb.append(' ').append(user.getId());
        }
        sLastCall = sb.toString();
        return new VoipError(BVoipKt.VOIP_CODE_START_SUCCESS, null);
    }

    /**
     * The last call started, e.g. "VIDEO zhangsan->lisi"; null before any.
     */
    public static String lastCall() {
        return sLastCall;
    }
}
