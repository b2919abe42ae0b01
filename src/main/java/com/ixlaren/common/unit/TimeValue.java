package com.ixlaren.common.unit;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 时间值:数值加时间单位,可由"10s"、"500ms"、"1m"等字符串解析
 */
public class TimeValue {

    private final long duration;

    private final TimeUnit timeUnit;

    public TimeValue(long millis) {
        this(millis, TimeUnit.MILLISECONDS);
    }

    public TimeValue(long duration, TimeUnit timeUnit) {
        this.duration = duration;
        this.timeUnit = timeUnit;
    }

    public static TimeValue timeValueMillis(long millis) {
        return new TimeValue(millis, TimeUnit.MILLISECONDS);
    }

    public static TimeValue timeValueSeconds(long seconds) {
        return new TimeValue(seconds, TimeUnit.SECONDS);
    }

    public static TimeValue timeValueMinutes(long minutes) {
        return new TimeValue(minutes, TimeUnit.MINUTES);
    }

    public static TimeValue timeValueHours(long hours) {
        return new TimeValue(hours, TimeUnit.HOURS);
    }

    public static TimeValue timeValueDays(long days) {
        return new TimeValue(days, TimeUnit.DAYS);
    }

    public long getDuration() {
        return duration;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public long millis() {
        return timeUnit.toMillis(duration);
    }

    public long seconds() {
        return timeUnit.toSeconds(duration);
    }

    public long getMillis() {
        return millis();
    }

    /**
     * 解析时间字符串,支持ms、s、m、h、d、w后缀,无后缀按毫秒;null或空串返回defaultValue
     */
    public static TimeValue parseTimeValue(String sValue, TimeValue defaultValue) {
        if (sValue == null || sValue.trim().isEmpty()) {
            return defaultValue;
        }
        String s = sValue.trim().toLowerCase(Locale.ROOT);
        try {
            if (s.endsWith("ms")) {
                return new TimeValue(Long.parseLong(s.substring(0, s.length() - 2).trim()), TimeUnit.MILLISECONDS);
            } else if (s.endsWith("s")) {
                return new TimeValue(Long.parseLong(s.substring(0, s.length() - 1).trim()), TimeUnit.SECONDS);
            } else if (s.endsWith("m")) {
                return new TimeValue(Long.parseLong(s.substring(0, s.length() - 1).trim()), TimeUnit.MINUTES);
            } else if (s.endsWith("h")) {
                return new TimeValue(Long.parseLong(s.substring(0, s.length() - 1).trim()), TimeUnit.HOURS);
            } else if (s.endsWith("d")) {
                return new TimeValue(Long.parseLong(s.substring(0, s.length() - 1).trim()), TimeUnit.DAYS);
            } else if (s.endsWith("w")) {
                return new TimeValue(Long.parseLong(s.substring(0, s.length() - 1).trim()) * 7, TimeUnit.DAYS);
            }
            return new TimeValue(Long.parseLong(s), TimeUnit.MILLISECONDS);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Failed to parse time value [" + sValue + "]", e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TimeValue && ((TimeValue) o).millis() == millis();
    }

    @Override
    public int hashCode() {
        return Long.valueOf(millis()).hashCode();
    }

    @Override
    public String toString() {
        return duration + " " + timeUnit.name().toLowerCase(Locale.ROOT);
    }
}
