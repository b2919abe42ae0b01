package com.ixlaren.memobile.push;

import android.content.Context;

import com.ixlaren.memobile.push.bean.PushObj;
import com.vivo.push.PushClient;

import java.util.List;
import java.util.Map;

/**
 * Makes the vivo channel (VIVOPush) where the phone has vivo's push service, from the config named
 * first in its keys ("vivo") when that has credentials; otherwise null, so the next creator is tried.
 */
public final class VIVOPushCreator implements PushCreator {
    @Override
    public int getPriority() {
        return PushCreator.DefaultImpls.getPriority(this);
    }

    @Override
    public PushCreatorConfig getPushCreatorConfig() {
        return PushCreatorConfig.VIVO;
    }

    @Override
    public IPush createPush(Map<String, ? extends PushObj> pushObjects, List<String> pushObjKeys, String osVersion, Context context) {
        if (PushClient.getInstance(context).isSupport() && !pushObjKeys.isEmpty()) {
            PushObj it = pushObjects.get(pushObjKeys.get(0));
            return it != null && it.isValidate() ? new VIVOPush(it) : null;
        }
        return null;
    }
}
