/*
 * Passes each checked-state change of the new-requirement switch to UserSettingManager as the
 * notify setting. Unchecking passes false, so switching off is saved the same way as switching on.
 */
package unnamed;

import android.widget.CompoundButton;

import com.fensaro.jf.mobile.fragment.SettingFragment;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;

/**
 * “新需求通知”开关：存下设置（并同步到服务器的用户设置）。
 */
public class RequirementCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingFragment fragment;

    public RequirementCheckListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserSettingManager.getInstance().setRequirementNotify(isChecked);
    }
}
