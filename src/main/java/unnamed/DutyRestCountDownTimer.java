/*
 * Counts down to the end of duty. On each tick it rewrites the fragment's duty-end label, and when
 * the time is up it asks ShopManager for a fresh duty status.
 */
package unnamed;

import android.os.CountDownTimer;

import com.fensaro.jf.mobile.fragment.conversation.MainConversationListFragment;
import com.fensaro.jf.mobile.manager.ShopManager;

/**
 * 上班中离下班（值班的休息时刻）还有多久，写进值班条的结束时间；到点后重新取值班状态。
 */
public class DutyRestCountDownTimer extends CountDownTimer {

    private final MainConversationListFragment fragment;

    public DutyRestCountDownTimer(MainConversationListFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Turns the remaining time back into an absolute moment: with 90,000 ms left, the label
        // shows the time 90 seconds from now, followed by 后下班.
        MainConversationListFragment.getDutyEndText(fragment)
                .setText(TimeUtils.getCountDownTime(TimeUtils.currentTimeMillis() + millisUntilFinished) + "后下班");
    }

    @Override
    public void onFinish() {
        MainConversationListFragment.getDutyEndText(fragment).setText("已到下班时间");
        ShopManager.getInstance().tryRequestDutyStatus();
    }
}
