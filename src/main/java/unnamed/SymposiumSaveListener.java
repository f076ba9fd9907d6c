/*
 * Checks the start-meeting form and returns its values to the calling screen as an OK result, then
 * closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fensaro.jf.mobile.activity.StartSymposiumActivity;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 发起会议页的“确定”：主题、开始时间必填，结束时间须晚于开始时间；通过后把主题（title）、
 * 邀请内容（invitation）、开始/结束时间（毫秒）、人数上限（maxUser）交回聊天页并关闭。
 */
public class SymposiumSaveListener implements View.OnClickListener {

    private final StartSymposiumActivity activity;
    private final EditText detailText;
    private final EditText topicText;

    public SymposiumSaveListener(StartSymposiumActivity activity, EditText detailText, EditText topicText) {
        this.activity = activity;
        this.detailText = detailText;
        this.topicText = topicText;
    }

    @Override
    public void onClick(View v) {
        // Each check that fails shows a toast and returns, leaving the screen open so the user can
        // correct it.
        String title = topicText.getText().toString().trim();
        long start = StartSymposiumActivity.getStartTime(activity);
        long end = StartSymposiumActivity.getEndTime(activity);
        if (TextUtils.isEmpty(title)) {
            Toaster.showShort(activity, "请输入会议主题");
            return;
        }
        // A start time of 0 or less counts as not yet picked.
        if (start <= 0) {
            Toaster.showShort(activity, "请选择开始时间");
            return;
        }
        if (end <= start) {
            Toaster.showShort(activity, "结束时间须晚于开始时间");
            return;
        }
        Intent data = new Intent();
        data.putExtra("title", title);
        // The invitation is sent untrimmed and may be empty.
        data.putExtra("invitation", detailText.getText().toString());
        // Times are sent as decimal strings of milliseconds rather than longs, so the receiver
        // must parse them.
        data.putExtra("startTime", String.valueOf(start));
        data.putExtra("endTime", String.valueOf(end));
        // The participant limit is the raw trimmed input, sent as a string; it is not checked here
        // and may be empty.
        data.putExtra("maxUser", StartSymposiumActivity.getInputEdit(activity).getText().toString().trim());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
