/*
 * Makes the whole settings row toggle its checkbox. Toggling changes the checked state, so the
 * box's checked-change listener, if any, runs just as it would for a direct tap.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.fensaro.jf.mobile.fragment.SettingFragment;

/**
 * 设置页“新需求通知”一行：点整行即切换它的勾选框。
 */
public class RequirementRowClickListener implements View.OnClickListener {

    private final SettingFragment fragment;
    private final CheckBox checkBox;

    public RequirementRowClickListener(SettingFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.toggle();
    }
}
