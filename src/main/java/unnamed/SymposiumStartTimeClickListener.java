/*
 * Opens the create-meeting screen's start time picker at the stored start time. An instant meeting
 * (type 1) starts now, so its taps are ignored.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.CreateSymposiumFragment;

/**
 * 新建会议页的开始时间：预约会议打开时间选择（初值为当前开始时间）；即时会议（类型 1）现在开始，不选。
 */
public class SymposiumStartTimeClickListener implements View.OnClickListener {

    private final CreateSymposiumFragment fragment;

    public SymposiumStartTimeClickListener(CreateSymposiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.meetingType != 1) {
            fragment.startTimePicker.show(fragment.startTime);
        }
    }
}
