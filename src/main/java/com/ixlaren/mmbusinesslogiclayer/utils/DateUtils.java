/*
 * Formats, parses and compares times, mostly in the device's default zone and locale. Relative day
 * labels come from formatting shifted times as yyyy-MM-dd and parsing them back to local midnight
 * through getMillis, so days are compared whole. getWeek and getDate share one static
 * GregorianCalendar and are static synchronized, so they serialize on the class lock. buildTime
 * and buildTimeSimple pick a style by how far a time lies before today's midnight.
 */
package com.ixlaren.mmbusinesslogiclayer.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    private final static String TAG = DateUtils.class.getSimpleName();
    /**
     * Mutable and shared; use it only inside static synchronized methods so that one caller's
     * setTimeInMillis cannot change another caller's read.
     */
    private final static GregorianCalendar calendar = new GregorianCalendar();

    /**
     * 86,400,000 ms; day shifts here add fixed 24-hour steps rather than calendar days.
     */
    private static final long ONE_DAY = 1000 * 60 * 60 * 24L;// 一天的长度
    private static final long TWO_DAY = ONE_DAY * 2;


    /**
     * 获取当前年份的第一毫秒是多少
     */
    public static long getCurrYearFirstMillis() {
        // Clearing the month, day and time fields from now gives local midnight at the start of
        // the current year; buildTime and buildTimeSimple use it as the cutoff for showing the
        // year.
        Calendar currCal = Calendar.getInstance();

        currCal.set(Calendar.MONTH, Calendar.JANUARY);
        currCal.set(Calendar.DAY_OF_MONTH, 1);

        currCal.set(Calendar.HOUR_OF_DAY, 0);
        currCal.set(Calendar.MINUTE, 0);
        currCal.set(Calendar.SECOND, 0);
        currCal.set(Calendar.MILLISECOND, 0);

        return currCal.getTimeInMillis();
    }

    public static String nowDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    public static String nowString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date());
    }

    public static String nowString(SimpleDateFormat simpleDateFormat) {
        if (simpleDateFormat == null) {
            return nowString();
        }

        Date now = new Date();
        return simpleDateFormat.format(now);
    }

    public static Date dateOfTimeMilliSecondSince1970(long timeMilliSecond) {
        Date date = new Date(timeMilliSecond);
        return date;
    }

    public static long timeMilliSecondSince1970() {
        Date dt = new Date();
        Long time = dt.getTime();
        return time;
    }

    public static Date dateWithYear(int year, int month, int date, int hourOfDay, int minute, int second) {
        Calendar cal = new GregorianCalendar();
        // Takes a 1-based month and shifts it to Calendar's 0-based value. Milliseconds keep their
        // current value, since this set does not clear them.
        cal.set(year, month - 1, date, hourOfDay, minute, second);
        return cal.getTime();
    }

    public static int daysInMonth(int year, int month) {
        // Month 0 returns 0; other months are 1-based.
        if (month == 0) {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year); // year 年
        cal.set(Calendar.MONTH, month - 1); // Calendar对象默认一月为0, month月
        int day = 1;
        cal.set(Calendar.DATE, day); // 设置天为当月一天（设置后会自动applay，可以让设置的天数越界有变动）
        // roll changes only the day field, so from day 1 it wraps to this month's last day without
        // touching the month: month 2 gives 28 or 29, and month 4 gives 30.
        cal.roll(Calendar.DATE, -1); // 设置天为“本月最后一天”
        int days = 0;
        days = cal.get(Calendar.DATE);
        return days;
    }

    public static int daysDifferentFromOtherTime(long aTime) {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // Both times are cut to yyyy/MM/dd in the default zone, so only calendar days count: a
        // time late yesterday gives 1 even if it was minutes ago. A positive result means aTime is
        // in the past.
        String startTime = sdf.format(aTime);
        String endTime = sdf.format(currentTime);

        return DateUtils.getDiffDays(startTime, endTime);
    }

    /**
     * 计算两个日期之间的天数
     */
    public static int getDiffDays(String begin, String end) {
        long diff = 0;
        SimpleDateFormat ft = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            // Appending midnight makes each day string parse to local midnight. A ParseException
            // is printed and returns 0, the same result as two equal days.
            Date sDate = ft.parse(begin + " 00:00:00");
            Date eDate = ft.parse(end + " 00:00:00");
            diff = DateUtils.getDiffDays(sDate.getTime(), eDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) diff;
    }

    /**
     * 计算两天相差的天数
     *
     * @param beginTime 起始时间
     * @param endTime   结束时间
     */
    public static int getDiffDays(long beginTime, long endTime) {
        TimeZone tz = TimeZone.getDefault();
        // Adding each instant's zone offset turns both into local wall-clock millis, so a
        // daylight-saving change between two midnights still yields whole days. The quotient
        // truncates toward zero, so 47 hours gives 1 and -47 hours gives -1.
        return (int) ((endTime + tz.getOffset(endTime) - beginTime - tz.getOffset(beginTime)) / ONE_DAY);
    }

    public static String buildDateFromFormat(String format, long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(new Date(time));
    }

    /**
     * 根据时间戳得到星期几
     */
    public static synchronized String getWeek(long date) {
        // Uses the shared calendar, which is why this method and getDate are synchronized.
        calendar.setTimeInMillis(date);

        String week = "";
        int cweek = calendar.get(Calendar.DAY_OF_WEEK);

        // Maps the weekday to one Chinese numeral character, with Sunday as 日; getCustomStr
        // prefixes 星期 to it.
        switch (cweek) {
            case Calendar.SUNDAY:
                week = "日";
                break;
            case Calendar.MONDAY:
                week = "一";
                break;
            case Calendar.TUESDAY:
                week = "二";
                break;
            case Calendar.WEDNESDAY:
                week = "三";
                break;
            case Calendar.THURSDAY:
                week = "四";
                break;
            case Calendar.FRIDAY:
                week = "五";
                break;
            case Calendar.SATURDAY:
                week = "六";
                break;
        }
        return week;
    }

    /**
     * 返回自定义时间
     *
     * @return 返回不同格式的时间
     */
    public static String getCustomStr(String date) {
        String str = null;
        // Each branch reparses date and rebuilds a neighbouring day, so date must suit getMillis.
        // For example, yesterday's yyyy-MM-dd string matches getYesData and gives 昨天, and anything
        // more than two days away falls to the weekday name.
        if (getMillis(date) == getMillis(getBeforeYesData())) {
            str = "前天";
        } else if (getMillis(date) == getMillis(getYesData())) {
            str = "昨天";
        } else if (getMillis(date) == getMillis(getTodayData())) {
            str = "今天";
        } else if (getMillis(date) == getMillis(getTomoData())) {
            str = "明天";
        } else if (getMillis(date) == getMillis(getTheDayData())) {
            str = "后天";
        } else {
            str = "星期" + DateUtils.getWeek(getMillis(date));
        }
        return str;
    }

    /**
     * 相对现在的时间戳
     */
    public static String getTimeFromCurrent(long timeStamp) {

        Date startDate = new Date(timeStamp);
        Date endDate = new Date(System.currentTimeMillis());
        // A future timeStamp makes timeLong negative, which still reports as within one day.
        long timeLong = endDate.getTime() - startDate.getTime();

        String timeString;
        if (timeLong < ONE_DAY) {
            timeString = "一天内";
        } else if (timeLong < ONE_DAY * 7) {
            timeString = "一周内";
        } else if (timeLong < -1875767296L) { // negative bound: this branch is never taken
            timeLong = timeLong / 1000 / 60 / 60 / 24 / 7;
            if (timeLong == 1) {
                timeString = "一周前";
            } else if (timeLong >= 2 && timeLong < 4) {
                timeString = "两周前";
            } else if (timeLong > 4 && timeLong < 8) {
                timeString = "一个月前";
            } else if (timeLong > 8) {
                timeString = "两个月前";
            } else {
                timeString = "半年前";
            }
        } else {
            // At seven days or more, the start time is printed in full, pinned to GMT+08:00 rather
            // than the device zone.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            timeString = sdf.format(startDate);
        }
        return timeString;
    }

    /**
     * 将日期字符串转为毫秒数
     */
    public static long getMillis(String dateString) {
        // Splits on runs of non-digits, so yyyy-MM-dd and yyyy/MM/dd both work and trailing parts
        // such as a time are ignored. The string must start with a digit and hold at least three
        // numbers, or parsing or indexing throws.
        String[] date = dateString.split("\\D+");
        return getMillis(date[0], date[1], date[2]);
    }

    public static long getMillis(String yearString, String monthString, String dayString) {
        int year = Integer.parseInt(yearString);
        // Text months are 1-based; the int overload below expects Calendar's 0-based month.
        int month = Integer.parseInt(monthString) - 1;
        int day = Integer.parseInt(dayString);

        return getMillis(year, month, day);
    }

    public static long getMillis(int year, int month, int day) {
        GregorianCalendar calendar = new GregorianCalendar(year, month, day);
        return calendar.getTimeInMillis();
    }

    /**
     * 今天的日期字符串
     */
    public static String getTodayData() {
        return getDate(getNow());
    }

    /**
     * Each neighbour shifts now by whole 24-hour steps and formats it as yyyy-MM-dd, which
     * getCustomStr then compares as local midnights.
     */
    public static String getTomoData() {
        return getDate(getNow() + ONE_DAY);
    }

    public static String getTheDayData() {
        return getDate(getNow() + ONE_DAY * 2);
    }

    public static String getYesData() {
        return getDate(getNow() - ONE_DAY);
    }

    public static String getBeforeYesData() {
        return getDate(getNow() - ONE_DAY * 2);
    }

    public static String getNDate(DateFormat dateFormat, int daysDiff) {
        // A positive daysDiff moves into the past, so 3 gives the day three days before now; a
        // null format means yyyy-MM-dd.
        return getDate(dateFormat, getNow() - (ONE_DAY * daysDiff));
    }

    /**
     * 根据一个毫秒值获取一个字符串时间
     */
    public static synchronized String getDate(DateFormat dateFormat, long millis) {
        DateFormat format = dateFormat == null ? new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) : dateFormat;
        calendar.setTimeInMillis(millis);
        return format.format(calendar.getTime());
    }

    public static String getDate(long millis) {
        return getDate(null, millis);
    }

    /**
     * 得到现在的时间
     */
    public static long getNow() {
        GregorianCalendar now = new GregorianCalendar();
        return now.getTimeInMillis();
    }

    /**
     * 518,400,000 ms, which is six times ONE_DAY, the six-day band that the callers' comments
     * refer to.
     */
    private static final long TIME_OF_3DAY = 518400000;

    /**
     * 今天
     * 一周以内的今天 ： 每天的日期
     * 一周外 ： 每年的日期 每天的日期
     * 一年前 : xx年 xx日
     */
    public static String buildTime(long time) {
        String timeStr;
        long currYearFirstMillis = getCurrYearFirstMillis();
        if (time < currYearFirstMillis) { // 一年前
            // Keeps the year for times before this year; the two \b characters are the same
            // separator used below to join date and time.
            String dateTimeSimpleFormat = "yyyy年M月d日\b\baH:mm";
            timeStr = buildDateFromFormat(dateTimeSimpleFormat, time);
        } else { // 今年
            String todayDate = getTodayData();
            long todayTime = getMillis(todayDate); // 今天凌晨毫秒数
            // 判断消息时间距离今天凌晨的毫秒数
            long diffTime = todayTime - time;
            String dateStr = null;
            String timeFormatSimDateFormat = "aH:mm";
            // diffTime is positive when the time lies before today's midnight. The range from zero
            // up to one day covers yesterday, plus exactly midnight today, for which getCustomStr
            // returns 今天.
            if (diffTime >= 0 && diffTime < ONE_DAY) { // 昨天
                dateStr = getCustomStr(getDate(time));
            } else if (diffTime >= ONE_DAY && diffTime < TIME_OF_3DAY) { // 6天内
                dateStr = buildDateFromFormat("E", time);
            } else if (diffTime >= TIME_OF_3DAY) { // 一年内且6天前
                dateStr = buildDateFromFormat("M月d日", time);
            }
            // aH:mm puts the AM/PM marker before a 24-hour clock time. When diffTime is negative,
            // dateStr stays null and only this time is returned.
            timeStr = buildDateFromFormat(timeFormatSimDateFormat, time);

            if (dateStr != null) {
                timeStr = dateStr + "\b\b" + timeStr;
            }
        }

        return timeStr;
    }

    /**
     * Uses the same bands as buildTime but returns one piece only: a dated form with the year, a
     * relative day, a weekday, a month and day, or HH:mm for times from today's midnight on.
     */
    public static String buildTimeSimple(long time) {
        String timeStr;
        long currYearFirstMillis = getCurrYearFirstMillis();
        if (time < currYearFirstMillis) { // 一年前
            String dateTimeSimpleFormat = "yyyy年M月d日";
            timeStr = buildDateFromFormat(dateTimeSimpleFormat, time);
        } else { // 今年
            String todayDate = getTodayData();
            long todayTime = getMillis(todayDate); // 今天凌晨毫秒数
            // 判断消息时间距离今天凌晨的毫秒数
            long diffTime = todayTime - time;
            if (diffTime >= 0 && diffTime < ONE_DAY) { // 昨天
                String dateStr = getDate(time);
                timeStr = getCustomStr(dateStr);
            } else if (diffTime >= ONE_DAY && diffTime < TIME_OF_3DAY) { // 6天内
                timeStr = buildDateFromFormat("E", time);
            } else if (diffTime >= TIME_OF_3DAY) { // 一年内且6天前
                timeStr = buildDateFromFormat("M月d日", time);
            } else { // 其他情况都显示时间
                timeStr = buildDateFromFormat("HH:mm", time);
            }
        }

        return timeStr;
    }
}
