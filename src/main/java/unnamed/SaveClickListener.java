/*
 * Handles the save button of two text-input screens. It reads the text from whichever fragment it
 * was built with and checks its length against the intent's maxLength extra. It then returns the
 * text as the activity result. For the evaluation screen it first submits the text on the app
 * thread pool, and only returns it, back on the UI thread, after that call succeeds.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fensaro.jf.im.fragment.InterviewEvaluateTextInputFragment;
import com.fensaro.jf.im.fragment.TextInputFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 文字输入页的"保存"：超出字数时提示、不返回；否则把输入框的字作为 "input" 返回给打开它的页面并关掉本页。
 * 选标评价页先把评价提交到服务器（bookId 取自页面参数），成功后才返回，失败时提示原因。
 */
public class SaveClickListener implements View.OnClickListener {

    /**
     * Either a TextInputFragment or an InterviewEvaluateTextInputFragment. onClick uses instanceof
     * to pick the matching input view id.
     */
    private final Fragment fragment;

    public SaveClickListener(TextInputFragment fragment) {
        this.fragment = fragment;
    }

    public SaveClickListener(InterviewEvaluateTextInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final Activity activity = fragment.getActivity();
        // A fragment no longer attached to an activity has nothing to return to, so the click is
        // ignored.
        if (activity == null) {
            return;
        }
        boolean evaluate = fragment instanceof InterviewEvaluateTextInputFragment;
        final String input = evaluate
                ? ((InterviewEvaluateTextInputFragment) fragment).$.id(R.id.editText_input).getText().toString()
                : ((TextInputFragment) fragment).$.id(R.id.fti_input).getText().toString();
        // A missing extra reads as 0, so any non-empty input is then refused. For example,
        // maxLength 200 accepts 200 characters and refuses 201.
        int maxLength = activity.getIntent().getIntExtra("maxLength", 0);
        if (input.length() > maxLength) {
            Toaster.showShort(activity, "最多输入" + maxLength + "字");
            return;
        }
        if (!evaluate) {
            returnInput(activity, input);
            return;
        }
        final InterviewEvaluateTextInputFragment evaluateFragment = (InterviewEvaluateTextInputFragment) fragment;
        final String bookId = activity.getIntent().getStringExtra("bookId");
        // The server call runs on a pool thread. bookId and input are captured as finals for the
        // worker.
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    evaluateFragment.requestUpdateApplicantsEvaluate(bookId, input);
                } catch (Exception e) {
                    Logger.e("SaveClickListener evaluate error", e);
                    // A null or empty exception message falls back to a generic failure text, so
                    // the toast never shows blank.
                    error = e.getMessage() == null || e.getMessage().isEmpty() ? "保存失败" : e.getMessage();
                }
                final String failure = error;
                // Toasts and finishing the activity must happen on the UI thread, so the outcome
                // is handed back there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left while the request ran. Then neither the toast nor
                        // the result is delivered.
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (failure != null) {
                            Toaster.showShort(activity, failure);
                        } else {
                            returnInput(activity, input);
                        }
                    }
                });
            }
        });
    }

    /**
     * Puts the text under the key "input", reports RESULT_OK and closes the screen.
     */
    private static void returnInput(Activity activity, String input) {
        Intent data = new Intent();
        data.putExtra("input", input);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
