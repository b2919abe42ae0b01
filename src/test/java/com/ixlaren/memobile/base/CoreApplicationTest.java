package com.ixlaren.memobile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlaren.context.JimContext;
import com.ixlaren.memobile.activity.chat.manager.RetractManager;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.xrouter.launcher.XRouter;

import okhttp3.HttpUrl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The application the manifest names starts the app's whole chain, and the SDK it brings up
 * reaches the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class CoreApplicationTest {

    @BeforeClass
    public static void startServer() {
        StubServer.startDefault();
    }

    @Test
    public void onCreateBringsUpTheChainAndTheSdkReachesTheStandIn() throws Exception {
        CoreApplication app = (CoreApplication) RuntimeEnvironment.getApplication();
        assertSame(app, CoreApplication.getInstance());
        assertNotNull(CoreApplication.getAppContext());

        // the chain of onCreate, each step usable
        // made by the first CoreApplication of the JVM: later tests' ones find it made
        assertTrue(ActivityManager.get().getApplication() instanceof CoreApplication);
        assertNotNull(VLogger.settings());
        assertTrue(MMClient.get().hasInit());
        assertNotNull(PathManager.get());
        assertNotNull(XRouter.get());
        assertNotNull(RetractManager.get());

        // the SDK services come through the application, configured for the stand-in
        assertSame(MMClient.get().getJimInstance(JimContext.class), app.getJimInstance(JimContext.class));
        // the raw config's CA host, with its port, is the app url
        HttpUrl appUrl = HttpUrl.parse(
                app.getJimInstance(JimContext.class).getAttribute("user.appUrl", String.class));
        assertNotNull(appUrl);
        assertEquals("127.0.0.1", appUrl.host());
        assertEquals(18090, appUrl.port());

        MessageService messageService = app.getJimInstance(MessageService.class);
        if (!messageService.isConnected()) {
            messageService.connect();
        }
        long end = System.currentTimeMillis() + 15000;
        while (!messageService.isConnected() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the message node of the stand-in was not reached", messageService.isConnected());
    }
}
