/*
 * Maps the meeting-type radio group onto the create-meeting fragment. The first button gives type
 * 1 and any other button gives type 2, and the fragment's time defaults are then reapplied to
 * match.
 */
package unnamed;

import android.widget.RadioGroup;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.CreateSymposiumFragment;

/**
 * 新建会议页的会议类型：第一项为即时会议（类型 1，现在开始，开始时间显示"立即开始"、不提交），
 * 第二项为预约会议（类型 2，开始时间默认半小时后，结束再过一小时）。
 */
public class SymposiumTypeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final CreateSymposiumFragment fragment;

    public SymposiumTypeCheckedChangeListener(CreateSymposiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The button's position in the group decides the type, not its view id, so reordering the
        // buttons changes the mapping.
        boolean instant = group.indexOfChild(group.findViewById(checkedId)) == 0;
        fragment.meetingType = instant ? 1 : 2;
        fragment.applyTimeDefaults(!instant);
        if (instant) {
            // This runs after applyTimeDefaults, so for instant meetings this text is the last
            // thing written to the start field.
            fragment.startTimeView.setText(R.string.symposium_start_now);
        }
    }
}
