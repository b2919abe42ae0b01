/*
 * Static entry point for app logging. initialize must run before settings() returns a non-null
 * value, and the logging methods forward to Logger, whose adapters LogSetting installs. The static
 * block replaces Logger's printer with FixedLoggerPrinter when the class loads, before initialize
 * runs.
 */
package com.ixlaren.memobile.utils.log;

import android.content.Context;

import com.orhanobut.logger.Logger;

public class VLogger {
    private static LogSetting sSetting;

    static {
        Logger.printer(new FixedLoggerPrinter());
    }

    /**
     * 日志系统初始化
     * @see LogSetting
     */
    public static void initialize(StackTraceCounter counter, Context context) {
        // Rebuilds the counter and passes addInvokeFilter the names of each class on the logging
        // path. Logger's printer is named by string. The built counter is handed to LogSetting.
        StackTraceCounter target = counter
                .rebuild()
                .addInvokeFilter(VLogger.class.getName(),
                        Logger.class.getName(),
                        "com.orhanobut.logger.LoggerPrinter",
                        DiskLogAdapter.class.getName(),
                        PlatformLogAdapter.class.getName(),
                        PrettyPlatformLogStrategy.class.getName(),
                        DiskFormatStrategy.class.getName(),
                        FixedLoggerPrinter.class.getName(),
                        StackTraceCounter.class.getName())
                .build();

        // Calling this again replaces the setting, clears Logger's adapters and installs new ones.
        sSetting = new LogSetting(target, context);
    }

    public static LogSetting settings() {
        // Returns null until initialize has run.
        return sSetting;
    }

    public static void log(int priority, String tag, String message, Throwable throwable) {
        Logger.log(priority, tag, message, throwable);
    }

    public static void d(String message, Object... args) {
        Logger.d(message, args);
    }

    public static void e(String message, Object... args) {
        // Passes a null throwable, so only the message is logged.
        e(null, message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        Logger.e(throwable, message, args);
    }

    public static void i(String message, Object... args) {
        Logger.i(message, args);
    }

    public static void v(String message, Object... args) {
        Logger.v(message, args);
    }

    public static void w(String message, Object... args) {
        Logger.w(message, args);
    }

    public static void wtf(String message, Object... args) {
        Logger.wtf(message, args);
    }

    public static void json(String json) {
        Logger.json(json);
    }

    public static void xml(String xml) {
        Logger.xml(xml);
    }
}
