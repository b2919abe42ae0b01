/*
 * Checks under Robolectric that the application's package name, the app_name string and the
 * item_lv_customdialog layout all resolve through this package's R class. The expected package
 * name differs from R's Java package, and the layout must inflate to a TextView at its root.
 */
package com.ixlaren.memobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void appResourcesResolveThroughTheAppsOwnR() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.ixlaren.ztjmemobile", app.getPackageName());
        assertEquals("MeMobile", app.getString(R.string.app_name));
        View row = LayoutInflater.from(app).inflate(R.layout.item_lv_customdialog, null);
        assertTrue(row instanceof TextView);
    }
}
