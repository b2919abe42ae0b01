/*
 * Checks that the Mine page's entrance list follows server configuration flags and that the
 * version badge depends on a stored version check. The first test applies three configurations in
 * turn and compares the entrance ids each time. The second test clears the stored check, then
 * stores one that reports a newer version.
 */
package com.ixlaren.memobile.fragment.mysettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.fragment.mysettings.manager.MySettingsEntranceManager;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.nlb.model.NewestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Mine page's entrances follow the server configuration; the version badge follows the last
 * version check stored.
 */
@RunWith(RobolectricTestRunner.class)
public class MySettingsRulesTest {

    /**
     * Collects the entrance ids in the order the manager returns them, so the assertions also
     * check order.
     */
    private static List<String> entranceIds() {
        List<String> ids = new ArrayList<>();
        for (AddressItemBean bean : MySettingsEntranceManager.getEntrancesList()) {
            ids.add(bean.getId());
        }
        return ids;
    }

    @Test
    public void entrancesHiddenByConfigurationKeepTheirOrder() {
        // With an empty configuration, all three entrances show.
        StartFlow.config(new HashMap<>());
        assertEquals(java.util.Arrays.asList("safesetting", "customerservice", "contactus"), entranceIds());

        Map<String, String> cfg = new HashMap<>();
        cfg.put("MySetting_CustomerServiceHidden", "1");
        StartFlow.config(cfg);
        assertEquals(java.util.Arrays.asList("safesetting", "contactus"), entranceIds());

        // Setting customer service back to "0" brings it back in its old place while contact us is
        // hidden.
        cfg.put("MySetting_ContactUsHidden", "1");
        cfg.put("MySetting_CustomerServiceHidden", "0");
        StartFlow.config(cfg);
        assertEquals(java.util.Arrays.asList("safesetting", "customerservice"), entranceIds());
    }

    @Test
    public void newVersionKnownOnlyFromAStoredCheck() {
        AppModel model = new AppModel();
        // With no stored check, the model treats the app as up to date.
        PermanentStatus.get().clearLastNewestApp();
        assertTrue(model.isAppNewestAtLocal());

        NewestApp older = new NewestApp();
        // A stored check that says the app is not newest is enough to make the local check report
        // an update.
        older.setNewest(false);
        older.setNewestVersion("9.9.9");
        PermanentStatus.get().setLastNewestApp(older);
        assertFalse(model.isAppNewestAtLocal());
    }
}
