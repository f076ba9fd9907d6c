/*
 * Handles the positive button of the logout confirmation. It posts a CacheResetEvent for the
 * current login user with the flag set to true, then finishes the settings page's activity if the
 * page is still attached.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.mobile.fragment.SettingFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;

import de.greenrobot.event.EventBus;

/**
 * 退出确认框选了“是”：发出清除登录的 CacheResetEvent（各管理器清理，JSecurityManager 断开聊天、
 * 忘掉登录的账号并回到主页面），关闭设置页。
 */
public class LogoutConfirmListener implements DialogInterface.OnClickListener {

    private final SettingFragment fragment;

    public LogoutConfirmListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventBus.getDefault().post(new CacheResetEvent(JSecurityManager.getCurrentLoginUser(), true));
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
