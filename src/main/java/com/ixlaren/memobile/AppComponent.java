package com.ixlaren.memobile;

import com.ixlaren.annotations.Component;
import com.ixlaren.xrouter.component.AbstractLifecycleComponent;

/**
 * The "app" component: registers the app module's routes with the router on start and removes
 * them on close. Stopping leaves them registered.
 */
@Component(name = AppComponent.NAME)
public final class AppComponent extends AbstractLifecycleComponent {

    public static final String NAME = "app";

    @Override
    protected void doStart() throws Throwable {
        registerRouter(NAME);
    }

    @Override
    protected void doStop() throws Throwable {
    }

    @Override
    protected void doClose() throws Throwable {
        unregisterRouter(NAME);
    }
}
