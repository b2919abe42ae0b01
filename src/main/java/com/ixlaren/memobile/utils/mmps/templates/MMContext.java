/*
 * Gives a strategy the Android Context and whether creation has finished.
 */
package com.ixlaren.memobile.utils.mmps.templates;

import android.content.Context;

public interface MMContext {

    Context getContext();

    boolean isCreated();
}
