package com.ixlaren.memobile.utils.log;

import android.util.Log;

import com.orhanobut.logger.FormatStrategy;

/**
 * Writes a log entry to the platform log (logcat) under a tag, cutting messages longer than
 * logcat takes into chunks.
 */
public class PrettyPlatformLogStrategy implements FormatStrategy {

    /** Logcat drops what goes past about 4000 bytes of one entry. */
    private static final int CHUNK_SIZE = 4000;

    private volatile String mTag;

    public PrettyPlatformLogStrategy(String tag) {
        this.mTag = tag;
    }

    void setTag(String tag) {
        this.mTag = tag;
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        String tag = onceOnlyTag == null || onceOnlyTag.isEmpty() ? mTag
                : mTag + "-" + onceOnlyTag;
        if (message == null) {
            message = "";
        }
        for (int i = 0; i < message.length(); i += CHUNK_SIZE) {
            Log.println(priority, tag, message.substring(i, Math.min(message.length(), i + CHUNK_SIZE)));
        }
        if (message.isEmpty()) {
            Log.println(priority, tag, message);
        }
    }
}
