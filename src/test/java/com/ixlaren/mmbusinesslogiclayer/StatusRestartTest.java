/*
 * Checks which client state outlives ClientHarness.restart, which drops the singletons but keeps
 * shared preferences and databases. The restart tests cover settings tied to a user id, per-server
 * config overrides layered on the raw defaults, and a kept login password that must not be stored
 * as plain text. One test does not restart at all: it checks that KillerAndHealer calls a healer
 * registered under a tag.
 */
package com.ixlaren.mmbusinesslogiclayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.utils.sp.SPUtils;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.KillerAndHealer;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatusRestartTest {

    @Test
    public void aChangedSettingSurvivesANewClient() throws Exception {
        ClientHarness.server();
        ClientHarness.restart();
        // A user id is set before the setting is changed, and restart must bring both back from
        // disk.
        TempStatus.get().setUserId("zhangsan");
        assertFalse(SettingStatus.get().isEarphoneModeOpen());
        SettingStatus.get().setEarphoneModeOpen(true);

        ClientHarness.restart();

        assertEquals("zhangsan", TempStatus.get().getUserId());
        assertTrue(SettingStatus.get().isEarphoneModeOpen());
    }

    @Test
    public void serverConfigKeptForTheCurrentServerOverridesTheRawDefaultsAfterARestart() throws Exception {
        ClientHarness.server();
        ClientHarness.restart();
        assertTrue(ConfigurationManager.get().enableMessageFire());
        String serverId = PermanentStatus.get().getLocalCurrentConfigServerId();
        assertEquals("127.0.0.118080", serverId);
        // Saved under this server id, the key/value list sets MessageFire_Enable to 0. The check
        // is made after restart reloads the config.
        PermanentStatus.get().setSettingConfig(serverId, "[{\"key\":\"MessageFire_Enable\",\"value\":\"0\"}]");

        ClientHarness.restart();

        assertFalse(ConfigurationManager.get().enableMessageFire());
        // keys the server did not send keep their raw default
        assertTrue(ConfigurationManager.get().enablePersonalWallet());
        // another server has no overrides of its own
        ConfigurationManager.get().reloadServerConfig("other-server18080");
        assertTrue(ConfigurationManager.get().enableMessageFire());
    }

    @Test
    public void aHealerAddedForATagIsCalledWhenThatTagIsHealed() {
        List<String> healed = new ArrayList<>();
        // The healer gets the context, the pill and a chain. It returns Unit.INSTANCE because it
        // is called as a Kotlin function type.
        KillerAndHealer.INSTANCE.<String>addHealer("id", (c, pill, chain) -> {
            healed.add(pill);
            return Unit.INSTANCE;
        });
        // Healing tag id with pill x reaches the healer once, so the list holds exactly x.
        KillerAndHealer.INSTANCE.heal("id", RuntimeEnvironment.getApplication(), "x");
        assertEquals(Collections.singletonList("x"), healed);
    }

    @Test
    public void aKeptLoginPasswordIsNotStoredInPlainTextAndReadsBackAfterARestart() throws Exception {
        ClientHarness.server();
        ClientHarness.restart();
        User user = new User();
        user.setUserId("zhangsan");
        LoginRecords.get().updateLoginInfo("zhangsan", "123456", user);
        // The raw preference value under loginInfo must not contain the password text.
        assertFalse(SPUtils.getString(MMClient.get().app(), "loginInfo").contains("123456"));
        ClientHarness.restart();
        assertEquals("123456", LoginRecords.get().getPassword("zhangsan"));
        // a record kept in plain text by an earlier version still reads back
        SPUtils.putString(MMClient.get().app(), "loginInfo", "[{\"userId\":\"lisi\",\"loginId\":\"lisi\",\"password\":\"abc654\"}]");
        // The restart makes LoginRecords read the replaced preference instead of its in-memory
        // list.
        ClientHarness.restart();
        assertEquals("abc654", LoginRecords.get().getPassword("lisi"));
    }
}
