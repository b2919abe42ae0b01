/*
 * Adapts the common Log interface to VLogger. Every level reports itself enabled, but trace calls
 * write nothing. debug, info and warn map to the matching VLogger level with any throwable
 * appended as text. error and fatal with a throwable pass it to VLogger.e, and fatal without one
 * goes to VLogger.wtf. A null message becomes an empty string.
 */
package com.ixlaren.mmbusinesslogiclayer.utils;

import com.ixlaren.common.log.Log;
import com.ixlaren.memobile.utils.log.VLogger;

/**
 * <p>桥接{@link Log} 和 {@link VLogger}</>
 */
public class SLogger implements Log {
    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    /**
     * Trace messages are dropped.
     */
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
        // The message is logged together with the throwable text, if any. The info
        // and warn overloads do the same.
        VLogger.d(withThrowable(message, t));
    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public void info(Object message) {
        VLogger.i(message == null ? "" : message.toString());
    }

    @Override
    public void info(Object message, Throwable t) {
        VLogger.i(withThrowable(message, t));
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
        VLogger.w(withThrowable(message, t));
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
        // Here the throwable is passed to VLogger.e as its own argument instead of being appended
        // to the text.
        VLogger.e(t, message == null ? "" : message.toString());

    }

    @Override
    public boolean isFatalEnabled() {
        return true;
    }

    @Override
    public void fatal(Object message) {
        VLogger.wtf(message == null ? "" : message.toString());
    }

    @Override
    public void fatal(Object message, Throwable t) {
        // Logged at error level, the same way as error(Object, Throwable).
        VLogger.e(t,message == null ? "" : message.toString());
    }

    /**
     * For example, message x with new IOException("e") gives "x java.io.IOException: e", because
     * Throwable.toString gives the class name and message; a null throwable leaves the text alone.
     */
    private static String withThrowable(Object message, Throwable t) {
        String text = message == null ? "" : message.toString();
        return t == null ? text : text + " " + t;
    }
}
