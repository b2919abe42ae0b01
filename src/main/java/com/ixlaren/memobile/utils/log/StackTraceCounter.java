package com.ixlaren.memobile.utils.log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the methods that made a log call: walks the current stack, skips the frames of the
 * logging classes (the invoke filters) and gives back up to {@code depth} frames above them.
 */
public class StackTraceCounter {

    /**
     * The counter the disk log uses; set by {@link LogSetting}.
     */
    static volatile StackTraceCounter sInstance;

    private final int mDepth;
    private final Set<String> mInvokeFilters;

    /**
     * @param depth how many caller frames {@link #count()} gives at most
     */
    public StackTraceCounter(int depth) {
        this(depth, new HashSet<String>());
    }

    private StackTraceCounter(int depth, Set<String> filters) {
        this.mDepth = depth;
        this.mInvokeFilters = filters;
    }

    /**
     * A builder that starts from this counter's depth and filters.
     */
    public Builder rebuild() {
        return new Builder(mDepth, mInvokeFilters);
    }

    /**
     * The callers of the current log call, nearest first, as "Class.method(File:line)".
     */
    public String[] count() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // Skip everything up to and including the last frame of a logging class.
        int start = -1;
        for (int i = 0; i < trace.length; i++) {
            if (isFiltered(trace[i].getClassName())) {
                start = i;
            }
        }
        List<String> names = new ArrayList<>();
        if (start < 0) {
            return new String[0];
        }
        for (int i = start + 1; i < trace.length && names.size() < mDepth; i++) {
            StackTraceElement e = trace[i];
            names.add(simpleName(e.getClassName()) + "." + e.getMethodName()
                    + "(" + e.getFileName() + ":" + e.getLineNumber() + ")");
        }
        return names.toArray(new String[0]);
    }

    private boolean isFiltered(String className) {
        if (mInvokeFilters.contains(className)) {
            return true;
        }
        // Inner and anonymous classes of a filtered class count as that class.
        int dollar = className.indexOf('$');
        return dollar > 0 && mInvokeFilters.contains(className.substring(0, dollar));
    }

    private static String simpleName(String className) {
        int dot = className.lastIndexOf('.');
        return dot < 0 ? className : className.substring(dot + 1);
    }

    public static class Builder {
        private final int depth;
        private final Set<String> filters;

        private Builder(int depth, Set<String> filters) {
            this.depth = depth;
            this.filters = new HashSet<>(filters);
        }

        /**
         * Class names whose frames are part of the logging chain and never reported.
         */
        public Builder addInvokeFilter(String... classNames) {
            filters.addAll(Arrays.asList(classNames));
            return this;
        }

        public StackTraceCounter build() {
            return new StackTraceCounter(depth, filters);
        }
    }
}
