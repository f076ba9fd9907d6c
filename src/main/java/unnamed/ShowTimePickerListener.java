/*
 * Chooses the picker's initial value by the tapped view: layout_select_time is seeded with the end
 * time, any other view with the start time. helper.tag(v) stores the view before show, so the
 * picked value can be tied back to that field.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.StartSymposiumActivity;

/**
 * 发起会议页点日期或时间一栏：以已选的开始/结束时间为初值打开时间选择器，记下是哪一栏打开的。
 */
public class ShowTimePickerListener implements View.OnClickListener {

    private final StartSymposiumActivity activity;
    private final TimePickerHelper helper;

    public ShowTimePickerListener(StartSymposiumActivity activity, TimePickerHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        long time = v.getId() == R.id.layout_select_time
                ? StartSymposiumActivity.getEndTime(activity)
                : StartSymposiumActivity.getStartTime(activity);
        helper.tag(v).show(time);
    }
}
