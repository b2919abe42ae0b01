/*
 * Implements ForwardConfig with no forward activity, so the class name is always null.
 */
package com.ixlaren.memobile.plugins.mmail;

import android.support.annotation.Nullable;

import com.valdatro.config.ForwardConfig;

public class UIConfigImpl implements ForwardConfig {

    @Override
    @Nullable
    public String forwardActivityClzName() {
        return null;
    }
}
