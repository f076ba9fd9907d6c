/*
 * One click listener shared by the settings and message icons of the grid-style Mine page; it
 * dispatches on the view id.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.MineGridFragment;
import com.fensaro.jf.mobile.fragment.SettingFragment;

/**
 * 格子式“我”页面标题栏：设置按钮打开设置页，消息按钮打开会话列表。
 */
public class MineClickListener implements View.OnClickListener {

    private final MineGridFragment fragment;

    public MineClickListener(MineGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_setting) {
            Navigator.goFragment(SettingFragment.class);
        } else if (v.getId() == R.id.img_msg) {
            // The target fragment is given by its class name as a string.
            Navigator.goFragment("com.fensaro.jf.mobile.fragment.conversation.MainConversationListFragment");
        }
    }
}
