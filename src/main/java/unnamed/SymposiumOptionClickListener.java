/*
 * Validates the create-meeting form and, if it passes, creates the meeting in the background
 * behind a progress dialog. The checks run in a fixed order and only the first failure is shown.
 * On success the returned meeting address is opened and the screen closes. On failure the message
 * is shown and the form stays open for another try.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.fragment.teamwork.CreateSymposiumFragment;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 新建会议页的"创建会议"：要有主题、同意会议协议、参会人（含自己）不超过上限（订单会议用订单会议的上限）、
 * 结束晚于开始（即时会议从现在开始）；然后在后台建会（CreateSymposiumFragment.requestCreateMeeting），
 * 成功后打开服务器给的会议地址并关闭本页，失败时提示原因、留在页上可再创建。
 */
public class SymposiumOptionClickListener implements View.OnClickListener {

    private final CreateSymposiumFragment fragment;

    public SymposiumOptionClickListener(CreateSymposiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        final String subject = fragment.subjectView.getText().toString().trim();
        // Same rule as the invite picker: the order limit applies only when there is a target id
        // and the meeting is an order meeting.
        int max = fragment.hasTargetId && fragment.isOrder ? fragment.orderMaxUsers : fragment.maxUsers;
        // An instant meeting (type 1) starts now, so its end time is checked against the current
        // time instead of the picked start.
        long start = fragment.meetingType == 1 ? TimeUtils.currentTimeMillis() : fragment.startTime;
        if (TextUtils.isEmpty(subject)) {
            Toaster.showShort(activity, "请填写会议主题");
        } else if (!fragment.protocolCheckBox.isChecked()) {
            Toaster.showShort(activity, "请先同意会议协议");
        } else if (fragment.memberAdapter.getAllJids().size() > max) {
            Toaster.showShort(activity, "最多可以选择" + (max - 1) + "人参会");
        } else if (fragment.endTime <= start) {
            Toaster.showShort(activity, "结束时间必须晚于开始时间");
        } else {
            final ProgressDialog dialog = Navigator.showRequestDataDialog(activity, "正在创建会议...");
            new ActivityAsyncTask<Void, Void, String>(activity) {
                // Written on the worker thread and read in onPostExecute. Null means success; an
                // empty string means a failure without a message.
                private String error;

                @Override
                protected String doInBackground(Void... params) {
                    try {
                        return fragment.requestCreateMeeting(subject);
                    } catch (Exception e) {
                        Logger.e("SymposiumOptionClickListener create error", e);
                        error = e.getMessage() == null ? "" : e.getMessage();
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(String go) {
                    // Dismissed before the activity check, so the dialog closes even when the
                    // activity is gone.
                    dialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (error == null) {
                        Navigator.go(go);
                        fragment.finish();
                    } else {
                        // A failure without a message gets a generic retry hint.
                        Toaster.showShort(getActivity(), TextUtils.isEmpty(error) ? "创建会议失败，请稍后再试" : error);
                    }
                }
            }.executeOnExecutor(App.getThreadPool());
        }
    }
}
