/*
 * Checks that after XRouter.init and starting an XRouterComponent, the router resolves its
 * InterceptorService and AutowiredService. Repeated lookups of the interceptor service return the
 * same instance. With no interceptors, a postcard reaches onContinue unchanged. Once the component
 * is closed, AutowiredService no longer resolves.
 */
package com.ixlaren.xrouter;

import com.ixlaren.xrouter.core.XInterceptorCallback;
import com.ixlaren.xrouter.core.XPostcard;
import com.ixlaren.xrouter.launcher.XRouter;
import com.ixlaren.xrouter.launcher.XRouterComponent;
import com.ixlaren.xrouter.service.AutowiredService;
import com.ixlaren.xrouter.service.InterceptorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import android.app.Application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The router's own services are found once its component has registered its route tables.
 */
@RunWith(RobolectricTestRunner.class)
public class XRouterServicesTest {

    @Test
    public void componentRegistersTheRoutersServices() throws Throwable {
        XRouter.init((Application) RuntimeEnvironment.getApplication(), null);
        XRouterComponent component = new XRouterComponent();
        component.start();
        try {
            InterceptorService interceptors = XRouter.get().navigation(InterceptorService.class);
            assertNotNull(interceptors);
            // Same instance on a second lookup: the service is created once and then reused.
            assertSame(interceptors, XRouter.get().navigation(InterceptorService.class));
            assertNotNull(XRouter.get().navigation(AutowiredService.class));
            // no interceptor registered: the postcard passes straight through
            final AtomicReference<XPostcard> passed = new AtomicReference<XPostcard>();
            XPostcard postcard = new XPostcard("/app/x", "app");
            // The callback stores the postcard it is handed so identity can be compared
            // afterwards. An interrupt would leave passed null and fail the check below.
            interceptors.doInterceptions(postcard, new XInterceptorCallback() {
                @Override
                public void onContinue(XPostcard p) {
                    passed.set(p);
                }

                @Override
                public void onInterrupt(Throwable exception) {
                }
            });
            assertSame(postcard, passed.get());
        } finally {
            // Closed in finally so the component is shut down even when an assertion fails, before
            // the check after it.
            component.close();
        }
        // closing the component drops its services
        assertNull(XRouter.get().navigation(AutowiredService.class));
    }
}
