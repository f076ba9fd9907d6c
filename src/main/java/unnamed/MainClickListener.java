/*
 * One click handler for the duty bar of the conversation list. The close button hides the bar. Any
 * other view switches the duty status based on the fragment's current value, or, for the
 * cannot-work status, shows a dialog with the stored reason.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.conversation.MainConversationListFragment;
import com.fensaro.jf.mobile.manager.ShopManager;

/**
 * 会话列表值班条的点击：值班按钮按当前状态上班（休息中）、下班（上班中）或看今日不能上班的原因；
 * 关闭按钮（超时状态才有）收起值班条。
 */
public class MainClickListener implements View.OnClickListener {

    private final MainConversationListFragment fragment;

    public MainClickListener(MainConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Checked first, so the close button never changes the duty status.
        if (v.getId() == R.id.close) {
            fragment.$.id(R.id.duty_bar).gone();
            return;
        }
        // Any status other than off, on or cannot-work makes the click do nothing.
        String status = MainConversationListFragment.getDutyStatus(fragment);
        if (ShopManager.DUTY_STATUS_OFF.equals(status)) {
            ShopManager.getInstance().tryUpdateDutyStatus(ShopManager.DUTY_STATUS_ON, false);
        } else if (ShopManager.DUTY_STATUS_ON.equals(status)) {
            ShopManager.getInstance().tryUpdateDutyStatus(ShopManager.DUTY_STATUS_OFF, false);
        } else if (ShopManager.DUTY_STATUS_CANNOT_DUTY_ON.equals(status)) {
            new AlertDialog.Builder(fragment.getActivity()).setTitle("今日不可上班")
                    .setMessage(KeyValueStore.getInstance().getV(ShopManager.KEY_DUTY_CONTEXT))
                    .setPositiveButton("知道了", null).show();
        }
    }
}
