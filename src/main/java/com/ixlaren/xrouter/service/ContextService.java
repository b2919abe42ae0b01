/*
 * Provider contract that returns a navigation Context and the Application.
 */
package com.ixlaren.xrouter.service;

import android.app.Application;
import android.content.Context;

import com.ixlaren.xrouter.template.XProvider;

public interface ContextService extends XProvider {

    Context navigationCtx();
    Application appCtx();
}
