package com.ixlaren.memobile.base;

import com.ixlaren.memobile.utils.log.VLogger;

/**
 * Stand-in for the "Fire Bug" hot-fix SDK the app calls after each login; no patch service can be
 * had in this build, so fetching a patch only records that none was applied.
 */
public final class FireBugSDK {

    private FireBugSDK() {
    }

    public static void fetchPatch() {
        VLogger.d("FireBugSDK#fetchPatch: no hot-fix service in this build, no patch applied.");
    }
}
