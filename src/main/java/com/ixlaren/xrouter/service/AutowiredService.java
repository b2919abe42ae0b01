package com.ixlaren.xrouter.service;

import com.ixlaren.xrouter.template.XProvider;

/**
 * Provider that fills the given object; as an XProvider it also has init.
 */
public interface AutowiredService extends XProvider {

    /**
     * Autowire the given instance
     *
     * @param instance target
     */
    void autowire(Object instance);
}
