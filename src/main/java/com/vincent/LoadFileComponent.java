package com.vincent;

import com.ixlaren.annotations.Component;
import com.ixlaren.xrouter.component.AbstractLifecycleComponent;

/**
 * The "loadfilelibrary" component: registers the file-loading module's routes with the router on
 * start and removes them on close.
 */
@Component(name = LoadFileComponent.NAME)
public final class LoadFileComponent extends AbstractLifecycleComponent {

    public static final String NAME = "loadfilelibrary";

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
