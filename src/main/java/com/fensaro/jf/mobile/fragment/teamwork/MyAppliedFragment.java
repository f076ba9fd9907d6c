/*
 * Reuses the orders screen for one role taken from the Intent: "isSender" true shows published
 * orders, and false shows applied ones. receiver is always the opposite of sender.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.TeamWorkManager;

public class MyAppliedFragment extends OrdersFragment {

    @Override
    protected final void loadUserSettings() {
        sender = getActivity().getIntent().getBooleanExtra("isSender", false);
        isShowMyProject = false;
        isShowTopTitle = false;
        receiver = !sender;
    }

    @Override
    public void showCustomView(boolean show) {
        actionBar.setTitle(sender ? "我发布的" : "我报名的");
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(false);
    }

    @Override
    public void refreshEmpty() {
        // && binds tighter than ||, so the empty view shows when the selected role is one the
        // manager says the user does not hold.
        if (sender && !TeamWorkManager.getInstance().isSender()
                || receiver && !TeamWorkManager.getInstance().isReceiver()) {
            $.id(R.id.rl_empty).visible().background(R.color.bgcolor);
            $.id(R.id.tv_empty).text("暂时没有任何订单");
        } else {
            $.id(R.id.rl_empty).gone();
        }
    }
}
