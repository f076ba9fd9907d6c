/*
 * Stores a picked start time on the create-meeting fragment and shows it in readable form.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.CreateSymposiumFragment;

/**
 * 新建会议页选好的开始时间：记下并显示。
 */
public class SymposiumStartTimePickedListener implements OnTimePickedListener {

    private final CreateSymposiumFragment fragment;

    public SymposiumStartTimePickedListener(CreateSymposiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(long time, TimePickerHelper picker) {
        // For scheduled meetings, the create check compares the end time with this stored value.
        fragment.startTime = time;
        fragment.startTimeView.setText(TimeUtils.prettyTime(time));
    }
}
