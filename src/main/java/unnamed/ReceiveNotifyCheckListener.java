/*
 * Saves the new-message notification switch through UserSettingManager and shows or hides the
 * settings page's requirement row to match.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.fensaro.jf.mobile.fragment.SettingFragment;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;

/**
 * “接收新消息通知”开关：存下设置（并同步到服务器的用户设置）；关掉时“新需求通知”一行随之藏起。
 */
public class ReceiveNotifyCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingFragment fragment;

    public ReceiveNotifyCheckListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserSettingManager.getInstance().setReceiveNotify(isChecked);
        // Visibility follows each new state, so switching back on shows the row again.
        SettingFragment.getRequirementRow(fragment).setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
