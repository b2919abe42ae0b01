package com.valdatro.config;

import android.support.annotation.Nullable;

/**
 * Config naming, by class name, the activity to forward to.
 */
public interface ForwardConfig extends ConfigMarker {

    /* class name of the activity to forward to */
    @Nullable
    String forwardActivityClzName();
}
