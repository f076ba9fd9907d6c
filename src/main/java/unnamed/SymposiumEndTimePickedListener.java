/*
 * Stores a picked end time on the create-meeting fragment and shows it in readable form.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.CreateSymposiumFragment;

/**
 * 新建会议页选好的结束时间：记下并显示。
 */
public class SymposiumEndTimePickedListener implements OnTimePickedListener {

    private final CreateSymposiumFragment fragment;

    public SymposiumEndTimePickedListener(CreateSymposiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(long time, TimePickerHelper picker) {
        // The create check compares this stored millisecond value, not the label text, against the
        // start time.
        fragment.endTime = time;
        fragment.endTimeView.setText(TimeUtils.prettyTime(time));
    }
}
