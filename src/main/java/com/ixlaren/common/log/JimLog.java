/*
 * Static logging facade. Each call reads the current logImpl and forwards to it, so replacing
 * logImpl at runtime redirects all later calls. The built-in ConsoleLog writes formatted lines to
 * standard output or standard error by level. That console output is used by default, and also
 * whenever logImpl is set to null.
 */
package com.ixlaren.common.log;

import java.io.PrintStream;

/**
 * jim全局日志入口,委托给logImpl;未设置时info及以上输出到标准输出/错误
 */
public final class JimLog {

    /**
     * 日志实现,IJim#setLogger设置
     */
    public static volatile Log logImpl = new ConsoleLog();

    private JimLog() {
    }

    /**
     * A single read of the volatile field protects against a null being set between the check and
     * the call. A null falls back to the shared ConsoleLog.
     */
    private static Log log() {
        Log log = logImpl;
        return log != null ? log : ConsoleLog.INSTANCE;
    }

    public static boolean isTraceEnabled() {
        return log().isTraceEnabled();
    }

    public static boolean isDebugEnabled() {
        return log().isDebugEnabled();
    }

    public static boolean isInfoEnabled() {
        return log().isInfoEnabled();
    }

    public static boolean isWarnEnabled() {
        return log().isWarnEnabled();
    }

    public static boolean isErrorEnabled() {
        return log().isErrorEnabled();
    }

    public static void trace(Object message) {
        log().trace(message);
    }

    public static void trace(Object message, Throwable t) {
        log().trace(message, t);
    }

    public static void debug(Object message) {
        log().debug(message);
    }

    public static void debug(Object message, Throwable t) {
        log().debug(message, t);
    }

    public static void info(Object message) {
        log().info(message);
    }

    public static void info(Object message, Throwable t) {
        log().info(message, t);
    }

    public static void warn(Object message) {
        log().warn(message);
    }

    public static void warn(Object message, Throwable t) {
        log().warn(message, t);
    }

    public static void error(Object message) {
        log().error(message);
    }

    public static void error(Object message, Throwable t) {
        log().error(message, t);
    }

    public static void fatal(Object message) {
        log().fatal(message);
    }

    public static void fatal(Object message, Throwable t) {
        log().fatal(message, t);
    }

    /**
     * 默认日志:info输出到System.out,warn及以上输出到System.err
     */
    static class ConsoleLog implements Log {
        /**
         * This instance is only the fallback for a null logImpl. The default logImpl is a separate
         * ConsoleLog.
         */
        static final ConsoleLog INSTANCE = new ConsoleLog();

        /**
         * debug输出默认关闭,系统属性jim.log.debug=true时打开
         */
        private final boolean debug = Boolean.getBoolean("jim.log.debug");

        private void print(PrintStream out, String level, Object message, Throwable t) {
            // A call from thread main with message "ready" prints "[jim][INFO][main] ready". A
            // stack trace, if given, follows on the same stream.
            out.println("[jim][" + level + "][" + Thread.currentThread().getName() + "] " + message);
            if (t != null) {
                t.printStackTrace(out);
            }
        }

        /**
         * Trace is always off here, and both trace methods discard their input.
         */
        public boolean isTraceEnabled() {
            return false;
        }

        public void trace(Object message) {
        }

        public void trace(Object message, Throwable t) {
        }

        public boolean isDebugEnabled() {
            return debug;
        }

        public void debug(Object message) {
            if (debug) {
                print(System.out, "DEBUG", message, null);
            }
        }

        public void debug(Object message, Throwable t) {
            if (debug) {
                print(System.out, "DEBUG", message, t);
            }
        }

        public boolean isInfoEnabled() {
            return true;
        }

        /**
         * Info is always on and goes to standard output.
         */
        public void info(Object message) {
            print(System.out, "INFO", message, null);
        }

        public void info(Object message, Throwable t) {
            print(System.out, "INFO", message, t);
        }

        public boolean isWarnEnabled() {
            return true;
        }

        /**
         * Warn, error and fatal all go to standard error and cannot be switched off.
         */
        public void warn(Object message) {
            print(System.err, "WARN", message, null);
        }

        public void warn(Object message, Throwable t) {
            print(System.err, "WARN", message, t);
        }

        public boolean isErrorEnabled() {
            return true;
        }

        public void error(Object message) {
            print(System.err, "ERROR", message, null);
        }

        public void error(Object message, Throwable t) {
            print(System.err, "ERROR", message, t);
        }

        /**
         * JimLog has no fatal check of its own, so this is reached only through a direct reference
         * to a Log.
         */
        public boolean isFatalEnabled() {
            return true;
        }

        public void fatal(Object message) {
            print(System.err, "FATAL", message, null);
        }

        public void fatal(Object message, Throwable t) {
            print(System.err, "FATAL", message, t);
        }
    }
}
