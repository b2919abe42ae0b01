/*
 * Binds the simple path strategy to one fixed authority string; the annotation and getAuthority
 * both use the same constant, so they always agree.
 */
package com.ixlaren.memobile.utils;

import com.ixlaren.annotations.MMPathStrategy;
import com.ixlaren.memobile.utils.mmps.SimplePathStrategy;
import com.ixlaren.memobile.utils.mmps.interfaces.IMMPathStrategy;

@MMPathStrategy(value = MiracleSimplePathStrategy.AUTHORITY)
public class MiracleSimplePathStrategy extends SimplePathStrategy implements IMMPathStrategy {
    public static final String AUTHORITY = "com.ixlaren.ztjmemobile.mmutilitylayer.simple";

    @Override
    protected String getAuthority() {
        return AUTHORITY;
    }

}
