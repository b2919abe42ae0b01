package com.ixlaren.memobile.utils.log;

import com.orhanobut.logger.LogAdapter;

/**
 * The platform (logcat) side of the app's logging; off until the settings turn it on for
 * debuggable builds.
 */
public class PlatformLogAdapter implements LogAdapter {

    public static final String DEFAULT_TAG = "MEMobile";

    private final PrettyPlatformLogStrategy mStrategy = new PrettyPlatformLogStrategy(DEFAULT_TAG);
    private volatile boolean mLoggable;

    void setTag(String tag) {
        mStrategy.setTag(tag == null ? DEFAULT_TAG : tag);
    }

    void setLoggable(boolean loggable) {
        mLoggable = loggable;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return mLoggable;
    }

    @Override
    public void log(int priority, String tag, String message) {
        mStrategy.log(priority, tag, message);
    }
}
