/*
 * Drives FingerprintLockUtil against Robolectric's fingerprint shadow. The test turns on the
 * fingerprint system feature and makes the shadow report detected hardware and one enrolled
 * fingerprint, then expects checkIsSupportedFingerprint to answer true. It then installs a
 * listener through the static MyAuthenticationCallback.setmListener, starts verify, and has the
 * shadow fail one scan and then pass one; the listener must see them in that order.
 */
package com.ixlaren.memobile.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The fingerprint lock on Robolectric's sensor: supported when the hardware is there, and a
 * scan's results reach the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerprintLockTest {

    @Test
    public void sensorResultsReachTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        // The feature flag and the shadow's hardware and enrolment state are all set before the
        // support check reads them.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        assertTrue(FingerprintLockUtil.checkIsSupportedFingerprint(app));

        List<String> results = new ArrayList<>();
        // The listener is held statically, so it stays installed after this test; each callback
        // only appends a tag so the order can be compared.
        MyAuthenticationCallback.setmListener(new MyAuthenticationCallback.OnFingerprintListener() {
            @Override
            public void onSucceed(FingerprintManagerCompat.AuthenticationResult result) {
                results.add("ok");
            }

            @Override
            public void onError(CharSequence charSequence) {
                results.add("error");
            }

            @Override
            public void onFailed() {
                results.add("failed");
            }

            @Override
            public void onHelp(CharSequence charSequence) {
                results.add("help");
            }
        });
        FingerprintLockUtil.verify(app);
        // Both calls act on the authentication that verify started, so verify has to come first.
        sensor.authenticationFails();
        sensor.authenticationSucceeds();
        // Idling the main looper runs any callbacks still queued there before the list is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("failed", "ok"), results);
    }
}
