package com.ixlaren.xrouter.template;

/**
 * Takes Object, so an injector accepts any instance type.
 */
public interface XInjector {

    /**
     * Inject the target instance
     *
     * @param instance target
     */
    void inject(Object instance);
}
