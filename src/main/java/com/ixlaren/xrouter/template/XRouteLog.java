package com.ixlaren.xrouter.template;

/**
 * Logging contract; every method except d(Object) takes a message with varargs params, and the
 * last e also takes a Throwable.
 */
public interface XRouteLog {

    /**
     * Verbose
     *
     * @param msg content
     */
    void v(String msg, Object... params);

    /**
     * Debug
     *
     * @param msg content
     */
    void d(Object msg);

    /**
     * Debug
     *
     * @param msg content
     */
    void d(String msg, Object... params);

    /**
     * Info
     *
     * @param msg content
     */
    void i(String msg, Object... params);

    /**
     * Warning
     *
     * @param msg content
     */
    void w(String msg, Object... params);

    /**
     * Error
     *
     * @param msg content
     */
    void e(String msg, Object... params);

    /**
     * Error
     *
     * @param e Exception
     */
    void e(Throwable e, String msg, Object... params);
}
