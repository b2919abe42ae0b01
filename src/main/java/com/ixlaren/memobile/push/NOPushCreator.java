/*
 * Push creator that ignores every argument and always returns the shared NoPush.EMPTY instance,
 * reporting the NO_PUSH config and priority 100.
 */
package com.ixlaren.memobile.push;

import android.content.Context;

import com.ixlaren.memobile.push.bean.PushObj;

import java.util.List;
import java.util.Map;

public final class NOPushCreator implements PushCreator {
    @Override
    public PushCreatorConfig getPushCreatorConfig() {
        return PushCreatorConfig.NO_PUSH;
    }

    @Override
    public IPush createPush(Map<String, ? extends PushObj>
                                    pushObjects, List<String> pushObjKeys, String osVersion, Context context) {
        // Every call returns the same object, so its init flag and context are shared by all
        // callers.
        IPush push = NoPush.EMPTY;
        return push;
    }

    @Override
    public int getPriority() {
        return 100;
    }
}
