/*
 * Exercises client start-up and login against the stub server. init reads the raw configuration
 * into ConfigurationManager and PermanentStatus and sets the app url attribute on the JimContext.
 * login stores the user and ticket in TempStatus, and ClientHarness.restart between steps shows
 * what survives a new process. Every test calls server() and then restart(), so the singletons
 * left over from an earlier test's Application are rebuilt before use.
 */
package com.ixlaren.mmbusinesslogiclayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.context.JimContext;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import okhttp3.HttpUrl;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MMClientTest {

    @Test
    public void initReadsTheRawConfigAndPointsTheClientAtTheStandIn() throws Exception {
        ClientHarness.server();
        MMClient client = ClientHarness.restart();

        Configuration.AppConnection conn = ConfigurationManager.get().getAppConnection();
        assertEquals("127.0.0.1", conn.getConnHost());
        assertEquals(18080, conn.getConnPort());
        // the first start keeps the connection it was given, for the next start
        assertEquals(18080, PermanentStatus.get().getLocalConnConfiguration().getConnPort());
        // the CA host, with its port, is the app url
        HttpUrl appUrl = HttpUrl.parse(client.getJimInstance(JimContext.class).getAttribute("user.appUrl", String.class));
        // The app url is built from the CA host and port 18090, not the connection port 18080, so
        // the two settings are kept apart.
        assertEquals("http", appUrl.scheme());
        assertEquals("127.0.0.1", appUrl.host());
        assertEquals(18090, appUrl.port());
        // Seven home tabs and a disabled VPN option come from the raw configuration. Changing that
        // resource changes these expected values.
        assertEquals(7, ConfigurationManager.get().getHomeTabs().size());
        assertFalse(ConfigurationManager.get().getLoginCategory().isEnableVPN());
    }

    @Test
    public void anHttpsCaAddressOnItsDefaultPortKeepsThatPort() throws Exception {
        ClientHarness.server();
        MMClient client = ClientHarness.restart();
        // the configured https port is the default one: the address is left as it is
        client.updateDefaultCaConn("https://ca.demo.example", 18090, 443);
        // The stored url is exactly the address given, with no ':443' appended.
        assertEquals("https://ca.demo.example", client.getJimInstance(JimContext.class).getAttribute("user.appUrl", String.class));
    }

    @Test
    public void loginKeepsTheUserAndAfterARestartTheTicketLogsInAgain() throws Exception {
        ClientHarness.server();
        ClientHarness.restart();
        User user = ClientHarness.login("zhangsan", "123456");
        assertEquals("张三", user.getName());
        // The ticket is what loginAutoAble and loginAuto depend on after the restart, so it must
        // be set here.
        String ticket = TempStatus.get().getTicket();
        assertNotNull(ticket);

        // TempStatus is rebuilt from disk here, so the asserts below read what login kept, not the
        // old in-memory object.
        ClientHarness.restart();

        assertEquals(user.getUserId(), TempStatus.get().getUserId());
        assertEquals("张三", TempStatus.get().getUser().getName());
        assertEquals(ticket, TempStatus.get().getTicket());
        UserService userService = MMClient.get().getJimInstance(UserService.class);
        assertTrue(userService.loginAutoAble());
        // restart disconnects the message service, so it is connected again before loginAuto, as
        // ClientHarness.login does before a password login.
        MMClient.get().getJimInstance(com.ixlaren.message.service.MessageService.class).connect();
        PlainActionFuture<User> future = PlainActionFuture.newFuture();
        userService.loginAuto(future);
        User again = ClientHarness.await(future);
        assertEquals(user.getUserId(), again.getUserId());
    }

    @Test
    public void aWrongPasswordIsRefusedAndNothingIsKept() throws Exception {
        ClientHarness.server();
        ClientHarness.restart();
        // Clears any user an earlier login kept. A non-null user after the refused login could
        // then only have come from that login.
        TempStatus.get().tearDown();
        try {
            ClientHarness.login("zhangsan", "wrong");
            throw new AssertionError("login with a wrong password succeeded");
        } catch (Exception expected) {
            // refused by the server
        }
        assertEquals(null, TempStatus.get().getUser());
    }

    @Test
    public void pathManagerIsMadeWhileTheClientIsNotYetInitialised() throws Exception {
        ClientHarness.server();
        ClientHarness.restart();
        String root = PathManager.get().getRootDir();
        // Both static fields are emptied, so PathManager.init runs with no client singleton in
        // place. Its root dir must still equal the one computed by the initialised client.
        ReflectionHelpers.setStaticField(PathManager.class, "sPathManager", null);
        ReflectionHelpers.setStaticField(MMClient.class, "client", null);
        try {
            assertEquals(root, PathManager.init(RuntimeEnvironment.getApplication(), true).getRootDir());
        } finally {
            // Restarting in finally puts a working client back even when the assert fails, because
            // this static state is shared with later tests in the process.
            ClientHarness.restart();
        }
    }
}
