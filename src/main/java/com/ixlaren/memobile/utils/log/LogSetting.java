/*
 * Owns the platform and disk Logger adapters and gates changes to them. The setters change the
 * tag, the disk directory or the platform switch only between configuration() and complete(); at
 * other times they do nothing. They always return this for chaining, as in
 * settings().configuration().diskLog(path).complete().
 */
package com.ixlaren.memobile.utils.log;

import android.content.Context;
import android.support.annotation.Nullable;

import com.orhanobut.logger.Logger;

public class LogSetting {
    private PlatformLogAdapter mPlatformAdapter;

    private DiskLogAdapter mDiskAdapter;

    /**
     * Volatile, so a configuration() call on one thread is seen by setters running on another.
     */
    private volatile boolean mInModification;

    LogSetting(StackTraceCounter counter, Context context) {
        // Sets the shared counter that DiskFormatStrategy reads to build its call-stack prefix.
        StackTraceCounter.sInstance = counter;
        mPlatformAdapter = new PlatformLogAdapter();
        mDiskAdapter = new DiskLogAdapter(context);
        //初始化时，将所有默认的都清空
        Logger.clearLogAdapters();
        Logger.addLogAdapter(mPlatformAdapter);
        Logger.addLogAdapter(mDiskAdapter);
    }

    /**
     * 动态改变TAG
     */
    public LogSetting tag(String tag) {
        if (mInModification) {
            mPlatformAdapter.setTag(tag);
        }
        return this;
    }

    /**
     * 动态改变日志存储路径
     *
     * @param logRootPath 有路径则打开，传null则关闭
     */
    public LogSetting diskLog(@Nullable String logRootPath) {
        if (mInModification) {
            mDiskAdapter.reevaluateDiskLog(logRootPath);
        }
        return this;
    }

    /**
     * 动态修改PlatformLog日志开关
     */
    public LogSetting platformDebuggable(boolean platformDebuggable) {
        if (mInModification) {
            mPlatformAdapter.setLoggable(platformDebuggable);
        }
        return this;
    }

    public LogSetting configuration() {
        mInModification = true;
        return this;
    }

    public LogSetting complete() {
        mInModification = false;
        return this;
    }

    /**
     * 获得日志文件的命名格式化对象
     */
    public @Nullable
    DiskLogAdapter.LogFilePattern getLogFilePattern() {
        return mDiskAdapter != null ? mDiskAdapter.getLogFilePattern() : null;
    }
}
