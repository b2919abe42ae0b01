/*
 * Contract for a pluggable logger with six levels. Each level has an enabled check and two write
 * methods, with and without a throwable.
 */
package com.ixlaren.common.log;

/**
 * 日志实现接口,由使用者通过IJim#setLogger注入
 */
public interface Log {

    boolean isTraceEnabled();

    void trace(Object message);

    void trace(Object message, Throwable t);

    boolean isDebugEnabled();

    void debug(Object message);

    void debug(Object message, Throwable t);

    boolean isInfoEnabled();

    void info(Object message);

    void info(Object message, Throwable t);

    boolean isWarnEnabled();

    void warn(Object message);

    void warn(Object message, Throwable t);

    boolean isErrorEnabled();

    void error(Object message);

    void error(Object message, Throwable t);

    /**
     * This is the only check that JimLog does not forward.
     */
    boolean isFatalEnabled();

    void fatal(Object message);

    void fatal(Object message, Throwable t);
}
