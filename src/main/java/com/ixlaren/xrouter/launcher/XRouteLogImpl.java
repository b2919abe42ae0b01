/*
 * Default XRouteLog that XRouter.init installs when no logger is given. Each level writes to
 * Android's Log under the tag XRouter. Only msg reaches the log, plus the throwable for the error
 * overload.
 */
package com.ixlaren.xrouter.launcher;

import android.util.Log;

import com.ixlaren.xrouter.template.XRouteLog;

class XRouteLogImpl implements XRouteLog {

    @Override
    public void d(String msg, Object... args) {
        Log.d("XRouter",msg);
    }

    @Override
    public void d(Object obj) {
        // A null object is logged as the text null, not passed to toString.
        if (obj == null) {
            Log.d("XRouter","null");
        }else {
            Log.d("XRouter",obj.toString());
        }
    }

    @Override
    public void e(String msg, Object... args) {
        Log.e("XRouter",msg);
    }

    @Override
    public void e(Throwable e, String msg, Object... args) {
        Log.e("XRouter",msg,e);
    }

    @Override
    public void w(String msg, Object... args) {
        Log.w("XRouter",msg);
    }

    @Override
    public void i(String msg, Object... args) {
        Log.i("XRouter",msg);
    }

    @Override
    public void v(String msg, Object... args) {
        Log.v("XRouter",msg);
    }
}
