/*
 * Static helpers over one FingerprintManagerCompat, created from the first context passed in and
 * reused afterwards. verify starts a scan with no crypto object, no cancel signal and a new
 * MyAuthenticationCallback, so results reach only that class's static listener.
 */
package com.ixlaren.memobile.fingerprint;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

/**
 * 指纹锁
 */

public class FingerprintLockUtil {
    private static FingerprintManagerCompat manager;
    /**
     * The extra key under which FingerpirntSettingActivity returns its switch state.
     */
    public static String SP_ISOPENFINGERPRINT = "sp_isopenfingerprint_";


    public static boolean checkIsSupportedFingerprint(Context context) {
        if (manager == null) {
            manager = FingerprintManagerCompat.from(context);
        }
        return manager.isHardwareDetected();
    }


    public static void verify(Context context) {
        if (manager == null) {
            manager = FingerprintManagerCompat.from(context);
        }
        manager.authenticate(null, 0, null, new MyAuthenticationCallback(), null);

    }




}
