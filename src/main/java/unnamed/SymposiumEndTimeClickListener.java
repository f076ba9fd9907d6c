/*
 * Opens the create-meeting screen's end time picker, starting from the end time already stored on
 * the fragment.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.CreateSymposiumFragment;

/**
 * 新建会议页的结束时间：打开时间选择，初值为当前结束时间。
 */
public class SymposiumEndTimeClickListener implements View.OnClickListener {

    private final CreateSymposiumFragment fragment;

    public SymposiumEndTimeClickListener(CreateSymposiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.endTimePicker.show(fragment.endTime);
    }
}
