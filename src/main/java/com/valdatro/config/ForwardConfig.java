package com.valdatro.config;

import android.support.annotation.ag;

/**
 * Config naming, by class name, the activity to forward to.
 */
public interface ForwardConfig extends ConfigMarker {

    /* class name of the activity to forward to */
    @ag
    String forwardActivityClzName();
}
