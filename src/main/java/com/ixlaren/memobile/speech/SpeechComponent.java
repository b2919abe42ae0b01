/*
 * A component named "speech" that ties a router of the same name to its lifecycle: doStart
 * registers the router and doClose unregisters it, while doStop leaves it registered. Companion is
 * an empty holder whose only instance is the static field.
 */
package com.ixlaren.memobile.speech;

import com.ixlaren.annotations.Component;
import com.ixlaren.xrouter.component.AbstractLifecycleComponent;

import org.jetbrains.annotations.NotNull;

@Component(
        name = "speech"
)
public final class SpeechComponent extends AbstractLifecycleComponent {
    @NotNull
    public static final String NAME = "speech";
    public static final Companion Companion = new Companion();

    @Override
    protected void doStart() throws Throwable {
        this.registerRouter("speech");
    }

    @Override
    protected void doStop() throws Throwable {
    }

    @Override
    protected void doClose() throws Throwable {
        this.unregisterRouter("speech");
    }


    public static final class Companion {
        private Companion() {
        }
    }
}
