package com.ixlaren.memobile.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.home.manager.HomeTabManager;
import com.ixlaren.memobile.activity.home.manager.HomeUIInterceptor;
import com.ixlaren.memobile.fragment.mysettings.MySettingsFragment;
import com.ixlaren.memobile.fragment.recentcontacts.RecentContactsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home tabs come from config HomeView_Subviews (order, unknown names, titles, the active tab);
 * shared content is sent as image or file by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @After
    public void tearDown() {
        StartFlow.config(java.util.Collections.emptyMap());
        HomeUIInterceptor.get().recycle();
    }

    @Test
    public void configuredTabsInConfiguredOrderUnknownNamesSkipped() {
        Map<String, String> cfg = new HashMap<>();
        cfg.put("HomeView_Subviews", "MySetting,NoSuchTab,Recent");
        cfg.put("HomeView_ActivateTabId", "Recent");
        StartFlow.config(cfg);
        HomeUIInterceptor.get().recycle();
        List<Class<?>> views = HomeTabManager.getTabViews();
        assertEquals(Arrays.asList(MySettingsFragment.class, RecentContactsFragment.class), views);
        // The tab bar reads its look from the home screen's theme.
        assertEquals(2, HomeTabManager.getBottomTBars(
                new android.view.ContextThemeWrapper(StartFlow.app(), com.ixlaren.memobile.R.style.Theme_Start_Home)).size());
        // The active tab is counted over the tabs built, as the bar's buttons are.
        assertEquals(1, HomeTabManager.getActivatePosition());
        assertTrue(HomeUIInterceptor.isMsgPanelDisplaying());
        assertFalse(HomeUIInterceptor.get().intercept("AddressBook"));
    }

    @Test
    public void sharedFilesAreImagesByTheirNameOnly() {
        assertTrue(HomePresenter.isImage("/sdcard/DCIM/a.JPG"));
        assertTrue(HomePresenter.isImage("x.webp"));
        assertFalse(HomePresenter.isImage("/sdcard/report.pdf"));
        assertFalse(HomePresenter.isImage("/sdcard/jpg"));
    }
}
