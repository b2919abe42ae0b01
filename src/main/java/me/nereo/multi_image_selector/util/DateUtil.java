package me.nereo.multi_image_selector.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time boundaries used to group media by date ("this week", "this month", then by date).
 */
public class DateUtil {

    /**
     * Midnight of the first day of the current week, in ms. The week starts on Monday.
     */
    public static long getWeekFirstDayMS() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        toDayStart(c);
        if (c.getTimeInMillis() > System.currentTimeMillis()) {
            c.add(Calendar.WEEK_OF_YEAR, -1);
        }
        return c.getTimeInMillis();
    }

    /**
     * Midnight of the first day of the current month, in ms.
     */
    public static long getMonthFirstDayMS() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        toDayStart(c);
        return c.getTimeInMillis();
    }

    /**
     * Midnight of the day that holds time, in ms.
     */
    public static long getDayStartMS(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        toDayStart(c);
        return c.getTimeInMillis();
    }

    public static String formatDate(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static void toDayStart(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
