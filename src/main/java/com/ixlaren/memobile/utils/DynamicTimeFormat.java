package com.ixlaren.memobile.utils;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date format whose pattern depends on how far the date is from now: the time alone for today,
 * month and day with the time for this year, the whole date with the time otherwise.
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    private static final String TODAY = "HH:mm";
    private static final String THIS_YEAR = "MM-dd HH:mm";
    private static final String OTHER = "yyyy-MM-dd HH:mm";

    public DynamicTimeFormat() {
        super(OTHER, Locale.getDefault());
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = OTHER;
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = THIS_YEAR;
        } else {
            pattern = TODAY;
        }
        applyPattern(pattern);
        return super.format(date, toAppendTo, pos);
    }
}
