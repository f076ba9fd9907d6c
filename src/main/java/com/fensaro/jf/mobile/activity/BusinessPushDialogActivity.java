/*
 * Dialog for a pushed business message: it shows the title, amount and a countdown to the deadline
 * taken from the intent. It records a dispatch event for the logged-in user and url with code 1 on
 * display, 2 on go (then opens the url and closes), and 3 on cancel (then closes). A Timer runs
 * CountDownTask every second after a one-second start, and onDestroy cancels it.
 */
package com.fensaro.jf.mobile.activity;

import android.os.Bundle;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.ShopManager;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.TimeUtils;
import unnamed.Navigator;
import unnamed.BaseActivity;
import unnamed.CountDownTask;

public class BusinessPushDialogActivity extends BaseActivity {

    private AQuery query;

    private Timer countDownTimer;

    private TimerTask countDownTask;

    private long deadline;

    private long personId;

    //点击消息，H5页面链接
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnalyticsEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_business_push_message);
        query = new AQuery(this);

        String title = getIntent().getStringExtra("title");
        String amount = getIntent().getStringExtra("amount");
        // The deadline extra must be a numeric string; a missing or malformed value throws
        // NumberFormatException here.
        deadline = Long.parseLong(getIntent().getStringExtra("deadline"));
        url = getIntent().getStringExtra("url");

        personId = JSecurityManager.getCurrentLoginUser().getPersonId();

        query.id(R.id.tv_business_push_title).text(title);
        query.id(R.id.tv_business_push_amount).text(amount);
        query.id(R.id.tv_business_push_deadline).text(TimeUtils.getCountDownTime(deadline));

        // AQuery binds these clicks by method name, so renaming onGoClicked or onCancelClicked
        // breaks the binding.
        query.id(R.id.tv_business_push_go).clicked(this, "onGoClicked");
        query.id(R.id.tv_business_push_cancel).clicked(this, "onCancelClicked");

        //发请求记录点击展示的数量
        ShopManager.getInstance().tryPostRecordDispatch(personId, url, 1);

        countDownTimer = new Timer();
        countDownTask = new CountDownTask(this);
        countDownTimer.schedule(countDownTask, 1000, 1000);

    }

    public void onGoClicked() {
        ShopManager.getInstance().tryPostRecordDispatch(personId, url, 2);
        Navigator.goWeb(this, url);
        finish();
    }

    public void onCancelClicked() {
        ShopManager.getInstance().tryPostRecordDispatch(personId, url, 3);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Without cancelling, the Timer thread would keep running the countdown task after the
            // activity is gone.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
