package com.ixlaren.mmbusinesslogiclayer.utils;

import com.ixlaren.common.log.Log;
import com.ixlaren.memobile.utils.log.VLogger;

/**
 * <p>桥接{@link Log} 和 {@link VLogger}</>
 */
public class SLogger implements Log {
    /**
     * Reports true, but both trace methods discard their messages.
     */
    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public void trace(Object message) {

    }

    @Override
    public void trace(Object message, Throwable t) {

    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public void debug(Object message) {
        VLogger.d(message == null ? "" : message.toString());
    }

    @Override
    public void debug(Object message, Throwable t) {
        // Only t.getMessage() is logged and message is dropped, so t must be non-null. The info
        // and warn overloads do the same.
        VLogger.d(t.getMessage());
    }

    @Override
    public boolean isInfoEnabled() {
        // Reports false while info still logs, so callers that check first skip info output.
        return false;
    }

    @Override
    public void info(Object message) {
        VLogger.i(message == null ? "" : message.toString());
    }

    @Override
    public void info(Object message, Throwable t) {
        VLogger.i(t.getMessage());
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public void warn(Object message) {
        VLogger.w(message == null ? "" : message.toString());
    }

    @Override
    public void warn(Object message, Throwable t) {
        VLogger.w(t.getMessage());
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public void error(Object message) {
        VLogger.e(message == null ? "" : message.toString());
    }

    @Override
    public void error(Object message, Throwable t) {
        // Only this overload and fatal with a throwable pass t itself to VLogger.
        VLogger.e(t, message == null ? "" : message.toString());

    }

    @Override
    public boolean isFatalEnabled() {
        return true;
    }

    @Override
    public void fatal(Object message) {
        // fatal without a throwable goes to wtf; with one it goes to e.
        VLogger.wtf(message == null ? "" : message.toString());
    }

    @Override
    public void fatal(Object message, Throwable t) {
        VLogger.e(t,message == null ? "" : message.toString());
    }
}
