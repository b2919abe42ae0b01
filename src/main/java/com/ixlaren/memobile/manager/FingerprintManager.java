/*
 * Wraps the support library's FingerprintManagerCompat in a singleton, created on first get(),
 * that exposes hardware detection, an enrollment check and authentication.
 */
package com.ixlaren.memobile.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.ixlaren.memobile.base.CoreApplication;

/**
 * 指纹管理
 */

public class FingerprintManager {
    private FingerprintManagerCompat fingerprintManager;

    private FingerprintManager() {
        // The application context is used so the singleton holds no activity.
        Context context = CoreApplication.getAppContext();
        fingerprintManager = FingerprintManagerCompat.from(context);
    }

    private static class InstanceHolder {
        private final static FingerprintManager INSTANCE = new FingerprintManager();
    }

    public static FingerprintManager get() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 指纹模块是否可用
     */
    public boolean isFingerprintSupport() {
        return fingerprintManager.isHardwareDetected();
    }

    public void verify(@NonNull FingerprintManagerCompat.AuthenticationCallback callback, @Nullable CancellationSignal cancel) {
        // No crypto object and flags 0 are passed, so a success only confirms that an enrolled
        // fingerprint matched. cancel may be null.
        fingerprintManager.authenticate(null, 0, cancel, callback, null);
    }

    public boolean hasEnrolledFingerprints() {
        return fingerprintManager.hasEnrolledFingerprints();
    }
}
