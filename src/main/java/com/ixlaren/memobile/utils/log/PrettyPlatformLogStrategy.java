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
        int start = 0;
        while (start < message.length()) {
            int end = start;
            int bytes = 0;
            while (end < message.length()) {
                int cp = message.codePointAt(end);
                int len = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
                if (bytes + len > CHUNK_SIZE) {
                    break;
                }
                bytes += len;
                end += Character.charCount(cp);
            }
            Log.println(priority, tag, message.substring(start, end));
            start = end;
        }
        if (message.isEmpty()) {
            Log.println(priority, tag, message);
        }
    }
}
