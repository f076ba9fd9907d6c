/*
 * TimerTask that reads its deadline once from the activity's intent. On each run it posts UI work
 * that either finishes the activity or updates the deadline text.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;

import java.util.TimerTask;

/**
 * 商机推送弹框的倒计时：每秒（界面线程）把截止时间（extra "deadline"，毫秒）剩下的时间写到截止栏；
 * 到期后停止计时并关闭弹框。
 */
public class CountDownTask extends TimerTask {

    private final Activity activity;
    private final long deadline;

    public CountDownTask(Activity activity) {
        this.activity = activity;
        // The extra is parsed at construction, so a missing or non-numeric value makes the
        // constructor throw before any scheduling.
        this.deadline = Long.parseLong(activity.getIntent().getStringExtra("deadline"));
    }

    @Override
    public void run() {
        final boolean over = deadline <= TimeUtils.currentTimeMillis();
        if (over) {
            // The over flag is computed once per run and captured, so the UI runnable acts on the
            // same decision. cancel stops later runs, but this run still finishes the activity.
            cancel();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (over) {
                    activity.finish();
                } else {
                    ((TextView) activity.findViewById(R.id.tv_business_push_deadline)).setText(TimeUtils.getCountDownTime(deadline));
                }
            }
        });
    }
}
