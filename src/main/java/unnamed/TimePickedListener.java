/*
 * Takes the time chosen in a TimePickerHelper and stores it on the meeting-start screen. The
 * picker's tag tells which row opened it, and the value goes either to the end time or to the
 * start time, and into that row's text view.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.StartSymposiumActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 发起会议页选好时间：从“日期”一栏打开的是开始时间，从“时间”一栏打开的是结束时间；记下并显示出来。
 */
public class TimePickedListener implements OnTimePickedListener {

    /**
     * One formatter is shared by all instances, and TimeUtils.format locks it because
     * SimpleDateFormat is not thread-safe.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private final StartSymposiumActivity activity;

    public TimePickedListener(StartSymposiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicked(long date, TimePickerHelper picker) {
        Object tag = picker.getTag();
        // A tag that is not a View gives id 0, which falls into the start-time branch.
        int id = tag instanceof View ? ((View) tag).getId() : 0;
        if (id == R.id.layout_select_time) {
            StartSymposiumActivity.setEndTime(activity, date);
            StartSymposiumActivity.getTimeTextView(activity).setText(TimeUtils.format(date, FORMAT));
        } else {
            StartSymposiumActivity.setStartTime(activity, date);
            StartSymposiumActivity.getDateTextView(activity).setText(TimeUtils.format(date, FORMAT));
        }
    }
}
