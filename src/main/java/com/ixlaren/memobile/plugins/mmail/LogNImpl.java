/*
 * Bridges the Logger interface to VLogger. Each message-only overload goes to the VLogger call of
 * the same level. Every overload that takes a Throwable ends up in VLogger.e, because the d, v, w
 * and e variants delegate to i.
 */
package com.ixlaren.memobile.plugins.mmail;

import com.ixlaren.memobile.utils.log.VLogger;
import com.valdatro.config.Logger;

public class LogNImpl implements Logger {

    @Override
    public void i(String s, Object... objects) {
        // Only this message-only i overload logs at info level.
        VLogger.i(s, objects);
    }

    @Override
    public void i(Throwable throwable, String s, Object... objects) {
        VLogger.e(throwable, s, objects);
    }

    @Override
    public void i(Throwable throwable) {
        // With only a throwable given, the class name string serves as the log message.
        VLogger.e(throwable, "LogNImpl");
    }


    @Override
    public void d(String s, Object... objects) {
        VLogger.d(s, objects);
    }

    @Override
    public void d(Throwable throwable, String s, Object... objects) {
        // Delegating to i sends a debug-level throwable to error output.
        i(throwable, s, objects);
    }

    @Override
    public void d(Throwable throwable) {
        i(throwable);
    }


    @Override
    public void v(String s, Object... objects) {
        VLogger.v(s, objects);
    }

    @Override
    public void v(Throwable throwable, String s, Object... objects) {
        i(throwable, s, objects);
    }

    @Override
    public void v(Throwable throwable) {
        i(throwable);
    }


    @Override
    public void w(String s, Object... objects) {
        VLogger.w(s, objects);
    }

    @Override
    public void w(Throwable throwable, String s, Object... objects) {
        i(throwable, s, objects);
    }

    @Override
    public void w(Throwable throwable) {
        i(throwable);
    }


    @Override
    public void e(String s, Object... objects) {
        VLogger.e(s, objects);

    }

    @Override
    public void e(Throwable throwable, String s, Object... objects) {
        i(throwable, s, objects);
    }

    @Override
    public void e(Throwable throwable) {
        i(throwable);
    }
}
