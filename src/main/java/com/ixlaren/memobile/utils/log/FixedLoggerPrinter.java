/*
 * Formats log calls and fans them out to the registered adapters. Each level method goes through
 * the private log, which takes and clears the calling thread's pending tag set by t, formats the
 * message with its arguments, and passes the result to the synchronized public log. That method
 * appends any stack trace, fills in an empty message and asks each adapter whether it takes the
 * entry. json and xml are shortcuts that end up as a debug entry, or as an error entry for bad
 * JSON.
 */
package com.ixlaren.memobile.utils.log;

import android.util.Log;

import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Printer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The printer behind Logger: formats a message with its arguments and hands it to every adapter
 * that takes its level. The one-shot tag is kept per thread, so a tag set by one thread never
 * lands on another thread's entry; the adapter list may change while logs are written.
 */
public class FixedLoggerPrinter implements Printer {

    private static final int JSON_INDENT = 2;

    /**
     * Holds the tag set by t until the next entry written by the same thread consumes it.
     */
    private final ThreadLocal<String> mLocalTag = new ThreadLocal<>();
    private final List<LogAdapter> mAdapters = new CopyOnWriteArrayList<>();

    @Override
    public Printer t(String tag) {
        // A null tag leaves any tag already pending on this thread in place.
        if (tag != null) {
            mLocalTag.set(tag);
        }
        return this;
    }

    @Override
    public void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void d(Object object) {
        // Passed with no arguments, so the text is never run through String.format and a '%' in it
        // is printed as it is.
        log(Log.DEBUG, null, String.valueOf(object));
    }

    @Override
    public void e(String message, Object... args) {
        e(null, message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    @Override
    public void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void v(String message, Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        log(Log.ASSERT, null, message, args);
    }

    @Override
    public void json(String json) {
        if (json == null || json.trim().isEmpty()) {
            d("Empty/Null json content");
            return;
        }
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                // Re-serialising with an indent spreads one-line JSON over several lines; text
                // that starts with neither { nor [ is reported as invalid.
                d(new JSONObject(trimmed).toString(JSON_INDENT));
            } else if (trimmed.startsWith("[")) {
                d(new JSONArray(trimmed).toString(JSON_INDENT));
            } else {
                e("Invalid Json");
            }
        } catch (JSONException ex) {
            e("Invalid Json");
        }
    }

    @Override
    public void xml(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            d("Empty/Null xml content");
            return;
        }
        d(xml);
    }

    @Override
    public synchronized void log(int priority, String tag, String message, Throwable throwable) {
        // The stack trace comes after the message and " : ", or stands alone when the message is
        // null.
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            throwable.printStackTrace(new PrintWriter(sw));
            message = (message == null ? "" : message + " : ") + sw;
        }
        if (message == null || message.isEmpty()) {
            message = "Empty/NULL log message";
        }
        // Iterating the copy-on-write list walks a snapshot, so an adapter added or cleared during
        // the loop does not disturb it.
        for (LogAdapter adapter : mAdapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }

    @Override
    public void clearLogAdapters() {
        mAdapters.clear();
    }

    @Override
    public void addAdapter(LogAdapter adapter) {
        if (adapter != null) {
            mAdapters.add(adapter);
        }
    }

    private void log(int priority, Throwable throwable, String msg, Object... args) {
        String tag = mLocalTag.get();
        // Removing the tag here makes it apply to this one entry only; the public log method never
        // reads it.
        mLocalTag.remove();
        // Without arguments the message stays literal; ("%d done", 3) gives "3 done", and a
        // pattern that fails to format is kept raw instead of throwing.
        String message = msg == null ? null : (args == null || args.length == 0 ? msg : safeFormat(msg, args));
        log(priority, tag, message, throwable);
    }

    private static String safeFormat(String msg, Object... args) {
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
