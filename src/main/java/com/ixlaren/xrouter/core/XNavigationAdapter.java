/*
 * Implements every XNavigationCallback method as a no-op, so a subclass overrides only the
 * callbacks it needs.
 */
package com.ixlaren.xrouter.core;

public class XNavigationAdapter implements XNavigationCallback {

    @Override
    public void onFound(XPostcard postcard) {}

    @Override
    public void onLost(XPostcard postcard) {}

    @Override
    public void onArrival(XPostcard postcard) {}

    @Override
    public void onInterrupt(XPostcard postcard) {}
}
