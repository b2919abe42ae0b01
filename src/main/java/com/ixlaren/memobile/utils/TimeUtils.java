package com.ixlaren.memobile.utils;

import java.util.Locale;

/**
 * Durations for display.
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * A duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour up; negative counts as 0.
     */
    public static String formatTime(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }
}
