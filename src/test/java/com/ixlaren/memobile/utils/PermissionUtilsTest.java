/*
 * Tests the permission helper against a Robolectric activity whose held permissions are set per
 * test. A request splits the asked permissions into those already held and those missing. With
 * none missing the callback answers at once; otherwise the activity asks for the missing ones and
 * the request waits under its code. Feeding the result through the delegate finishes it: the
 * earlier held ones are merged with the newly granted, and the denied callback runs if any was
 * refused.
 */
package com.ixlaren.memobile.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runtime permissions: granted ones answer at once without asking, missing ones are asked for and
 * the answer decides granted or denied.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    private Activity activity;
    /**
     * Collects the granted list from whichever callback method runs, so both outcomes are checked
     * through it.
     */
    private final List<String> granted = new ArrayList<>();
    /**
     * Stays null unless the denied callback runs, so null means no refusal was reported.
     */
    private List<String> denied;

    private final PermissionUtils.PermissionCallback callback = new PermissionUtils.PermissionCallback() {
        @Override
        public void onPermissionGranted(List<String> g) {
            granted.addAll(g);
        }

        @Override
        public void onPermissionDenied(List<String> g, List<String> d) {
            granted.addAll(g);
            denied = new ArrayList<>(d);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void grantedPermissionsAnswerAtOnceWithoutAsking() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA, AUDIO);
        PermissionUtils.requestPermission(activity, 7, new String[]{CAMERA, AUDIO}, callback);

        assertEquals(Arrays.asList(CAMERA, AUDIO), granted);
        assertNull(denied);
        // No system request was made, because every asked permission was already held.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void onlyTheMissingOnesAreAskedForAndAGrantAnswersGranted() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        PermissionUtils.requestPermission(activity, 8, new String[]{CAMERA, AUDIO}, callback);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // CAMERA was held beforehand, so only AUDIO goes to the system request.
        assertArrayEquals(new String[]{AUDIO}, request.requestedPermissions);
        assertTrue(granted.isEmpty());

        PermissionUtils.delegateRequestPermissionsResult(8, new String[]{AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The held CAMERA and the newly granted AUDIO arrive together, in the order first asked.
        assertEquals(Arrays.asList(CAMERA, AUDIO), granted);
        assertNull(denied);
    }

    @Test
    public void aRefusalAnswersDeniedWithBothLists() {
        // Nothing is held beforehand here, so both permissions are requested.
        PermissionUtils.requestPermission(activity, 9, new String[]{CAMERA, AUDIO}, callback);
        PermissionUtils.delegateRequestPermissionsResult(9, new String[]{CAMERA, AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        // The denied callback also receives the granted part, so CAMERA is reported there beside
        // the refused AUDIO.
        assertEquals(Collections.singletonList(CAMERA), granted);
        assertEquals(Collections.singletonList(AUDIO), denied);

        // the answer is given once: a repeated result for the same code finds nothing
        granted.clear();
        PermissionUtils.delegateRequestPermissionsResult(9, new String[]{AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(granted.isEmpty());
    }
}
