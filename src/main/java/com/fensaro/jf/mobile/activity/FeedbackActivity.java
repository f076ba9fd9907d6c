/*
 * Screen for writing and sending feedback, where the draft text is restored from private
 * preferences on create and written back on destroy. A text watcher built with this activity and
 * the static bridges expose the remaining-character note and the view query to other classes. The
 * action bar's custom Send view calls toSend by name, which starts an asynchronous send task on
 * the app thread pool. A send task that is still running is cancelled when the activity is
 * destroyed.
 */
package com.fensaro.jf.mobile.activity;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.github.kevinsawicki.wishlist.Toaster;

import unnamed.AnalyticsBaseActivity;
import unnamed.FeedbackTextWatcher;
import unnamed.PauseFeedbackRunnable;
import unnamed.SendFeedbackTask;

public class FeedbackActivity extends AnalyticsBaseActivity {

    private AQuery query;
    private SendFeedbackTask sendTask;
    private TextWatcher contentWatcher = new FeedbackTextWatcher(this);

    /**
     * Builds a width*height string from the default display, for example "1080*1920".
     */
    public static String getScreenSize(FeedbackActivity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        return display.getWidth() + "*" + display.getHeight();
    }

    /**
     * Static bridges that give classes holding this activity access to the private showWordCount
     * and query.
     */
    public static void setWordCount(FeedbackActivity activity, String string) {
        activity.showWordCount(string);
    }

    public static AQuery getQuery(FeedbackActivity activity){
        return activity.query;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setAnalyticsEnabled(true);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feedback);


        // 设置工具栏
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setTitle(R.string.tv_feedback);

        {
            //custom view
            View customView = getLayoutInflater().inflate(R.layout.textview, null);
            AQuery aQuery = new AQuery(customView);
            // The click is bound to toSend by method name through AQuery's reflection, so renaming
            // that method silently breaks the Send button.
            aQuery.id(R.id.tv_title).text(R.string.btn_send).clicked(this, "toSend").background(R.drawable.btn_selector_actionbar_customview);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            layoutParams.rightMargin = 10;// 指定距离右边有10的空间
            actionBar.setCustomView(customView, layoutParams);
        }

        // The query must exist before the lines below, and showWordCount also depends on it.
        query = new AQuery(this);

        // check input to show word count.
        query.id(R.id.feedback_content).getEditText().addTextChangedListener(contentWatcher);
        // Restores the draft saved in onDestroy; the default is an empty string when nothing was
        // saved.
        String content = getSharedPreferences("feedback",MODE_PRIVATE).getString("key_feedback", "");
        query.id(R.id.feedback_content).text(content);
        // Places the cursor after the restored text.
        query.id(R.id.feedback_content).getEditText().setSelection(content.length());
        showWordCount(content);
    }

    public void toSend() {
        String content = query.id(R.id.feedback_content).getText().toString();
        // Whitespace-only input is rejected with a toast, and nothing is sent.
        if (content.trim().equals("")) {
            Toaster.showLong(FeedbackActivity.this, "反馈内容不能为空");
        } else {
            // The task is kept in a field so that onDestroy can cancel it.
            sendTask = new SendFeedbackTask(FeedbackActivity.this, this, content);
            sendTask.executeOnExecutor(App.getThreadPool());
            AnalyticsManager.getInstance().onAnalyticEvent("0503FeedBack");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The limit is 255 characters: 250 typed shows 5 left in black, 255 shows 0 left in black, and
     * 260 shows 5 over in red.
     */
    private void showWordCount(String content) {

        int length = content.length();
        if ((255 - length) >= 0) {
            query.id(R.id.bigdialog_note).text("最多还能输入" + (255 - length) + "个字符").textColor(Color.BLACK);
        } else {
            query.id(R.id.bigdialog_note).text("已超出" + (length - 255) + "个字符").textColor(Color.RED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt a send in progress; the field text is still saved below,
        // whether or not it was sent.
        if (sendTask != null && !sendTask.isCancelled()) {
            sendTask.cancel(true);
        }
        String content = query.id(R.id.feedback_content).getEditText().getText().toString();
        // commit writes synchronously, so the draft is stored before destruction finishes.
        getSharedPreferences("feedback",MODE_PRIVATE).edit().putString("key_feedback", content).commit();

    }

    @Override
    protected void onPause(){
        super.onPause();
        // The pause work is posted through App to the UI thread rather than run inline here.
        App.getInstance().runOnUiTread(new PauseFeedbackRunnable(this));
    }


}
