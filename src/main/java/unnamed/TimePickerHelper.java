/*
 * Shows a date dialog and then, unless dateOnly is set, a time-of-day dialog, carrying one
 * Calendar through both and handing the result in milliseconds to the listener. Callers chain
 * getInstance, setOnTimePickedListener and tag before show. The listener receives this helper, so
 * it can read the tag back.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 选时间：先选日期，再选时分（只选日期时选完日期即为结果，时分为 0）。选好后把时间（毫秒）交给监听者；
 * tag 记下是哪个输入项打开的选择器，监听者用 getTag 区分。
 */
public class TimePickerHelper {

    private final Context context;
    private final boolean dateOnly;
    /**
     * May stay null, in which case picked drops the result.
     */
    private OnTimePickedListener listener;
    private Object tag;
    /**
     * Hold the most recently shown dialogs; each show or date pick replaces them.
     */
    private DatePickerDialog dateDialog;
    private TimePickerDialog timeDialog;

    private TimePickerHelper(Context context, boolean dateOnly) {
        this.context = context;
        this.dateOnly = dateOnly;
    }

    public static TimePickerHelper getInstance(Context context) {
        return new TimePickerHelper(context, false);
    }

    public static TimePickerHelper getInstance(Context context, boolean dateOnly) {
        return new TimePickerHelper(context, dateOnly);
    }

    public TimePickerHelper setOnTimePickedListener(OnTimePickedListener listener) {
        this.listener = listener;
        return this;
    }

    public TimePickerHelper tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    /** 打开选择器，初值为 time（不大于 0 时为现在） */
    public TimePickerHelper show(long time) {
        final Calendar c = Calendar.getInstance();
        // Non-positive values start from TimeUtils' server-corrected current time.
        c.setTimeInMillis(time > 0 ? time : TimeUtils.currentTimeMillis());
        dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePickerDialog months are zero-based like Calendar.MONTH, so they pass
                // straight through; hour and minute keep their initial values until the time
                // dialog overwrites them.
                c.set(year, month, dayOfMonth);
                if (dateOnly) {
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    picked(c.getTimeInMillis());
                } else {
                    // The same Calendar, now holding the chosen date, seeds the time dialog, so
                    // the combined result keeps that date.
                    showTime(c);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
        return this;
    }

    private void showTime(final Calendar c) {
        // The final constructor argument true selects a 24-hour clock.
        timeDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);
                // Seconds and milliseconds are cleared, so picking 14:30 yields an exact minute
                // boundary.
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                picked(c.getTimeInMillis());
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        timeDialog.show();
    }

    private void picked(long time) {
        if (listener != null) {
            listener.onPicked(time, this);
        }
    }
}
