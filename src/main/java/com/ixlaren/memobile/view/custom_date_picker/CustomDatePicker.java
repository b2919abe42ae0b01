package com.ixlaren.memobile.view.custom_date_picker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.ixlaren.memobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date (and, when asked, a time) between a start and an end, in a dialog; the choice goes
 * to the handler as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {

    /**
     * Gets the chosen time as "yyyy-MM-dd HH:mm".
     */
    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context mContext;
    private final ResultHandler mHandler;
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private boolean mShowSpecificTime = true;
    private boolean mIsLoop = true;

    /**
     * @param startDate the earliest time that can be chosen, "yyyy-MM-dd HH:mm"
     * @param endDate   the latest, in the same form
     */
    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        mContext = context;
        mHandler = handler;
        mStart.setTime(parse(startDate, new Date(0)));
        mEnd.setTime(parse(endDate, new Date()));
    }

    private static Date parse(String time, Date fallback) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(time);
        } catch (ParseException | NullPointerException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(time);
            } catch (ParseException | NullPointerException e2) {
                return fallback;
            }
        }
    }

    /**
     * Whether hours and minutes are chosen too.
     */
    public void showSpecificTime(boolean show) {
        mShowSpecificTime = show;
    }

    /**
     * Whether the wheels wrap around at their ends (the platform pickers never do; kept for callers).
     */
    public void setIsLoop(boolean isLoop) {
        mIsLoop = isLoop;
    }

    /**
     * Opens the picker on the given time ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm"), kept within the
     * start and end.
     */
    public void show(String time) {
        Calendar selected = Calendar.getInstance();
        selected.setTime(parse(time, mEnd.getTime()));
        if (selected.before(mStart)) {
            selected.setTime(mStart.getTime());
        }
        if (selected.after(mEnd)) {
            selected.setTime(mEnd.getTime());
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(mContext);
        datePicker.setMinDate(mStart.getTimeInMillis() - mStart.getTimeInMillis() % 1000);
        datePicker.setMaxDate(mEnd.getTimeInMillis());
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        layout.addView(datePicker);
        final TimePicker timePicker = new TimePicker(mContext);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(selected.get(Calendar.MINUTE));
        if (mShowSpecificTime) {
            layout.addView(timePicker);
        }
        new AlertDialog.Builder(mContext)
                .setView(layout)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    Calendar c = Calendar.getInstance();
                    int hour = mShowSpecificTime ? timePicker.getCurrentHour() : 0;
                    int minute = mShowSpecificTime ? timePicker.getCurrentMinute() : 0;
                    c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), hour, minute, 0);
                    if (mHandler != null) {
                        mHandler.handle(new SimpleDateFormat(FORMAT, Locale.getDefault()).format(c.getTime()));
                    }
                })
                .show();
    }
}
