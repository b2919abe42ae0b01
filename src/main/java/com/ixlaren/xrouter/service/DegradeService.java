/*
 * Provider contract with one callback, onLost, that receives a Context and postcard.
 */
package com.ixlaren.xrouter.service;

import android.content.Context;

import com.ixlaren.xrouter.core.XPostcard;
import com.ixlaren.xrouter.template.XProvider;

public interface DegradeService extends XProvider {

    void onLost(Context context, XPostcard postcard);
}
