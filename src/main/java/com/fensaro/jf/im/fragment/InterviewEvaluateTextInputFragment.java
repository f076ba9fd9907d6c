/*
 * Edits a private interview evaluation for one booking, with a live character counter and a save
 * action in the action bar. The title, length limit, preset content, booking id and an
 * isFromDetail flag are all read from the launching intent. When the screen is not opened from a
 * detail page, an existing evaluation is loaded in the background through LoadEvaluateTask. Typing
 * updates are handled by EvaluateTextWatcher and saving by SaveClickListener, which are built with
 * this fragment. requestUpdateApplicantsEvaluate sends the evaluation to the server and turns any
 * failure into an exception.
 */
package com.fensaro.jf.im.fragment;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EvaluateTextWatcher;
import unnamed.SaveClickListener;
import unnamed.LoadEvaluateListener;
import unnamed.EvaluateResumeRunnable;
import unnamed.UiThreadRunnable;
import unnamed.LoadEvaluateTask;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.Logger;
import unnamed.ServerException;
import unnamed.HttpRequest;

public class InterviewEvaluateTextInputFragment extends BaseFragment {
    private int maxLength;
    private String content;
    private String bookId;
    private TextWatcher textWatcher = new EvaluateTextWatcher(this);
    private View.OnClickListener saveClickListener = new SaveClickListener(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_input_description);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ActionBar ab = getActivity().getActionBar();
        ab.setDisplayShowCustomEnabled(true);
        // The save view is added only if the action bar has no custom view yet; an existing custom
        // view is reused as it is, without setting its text or listener again.
        if (ab.getCustomView() == null) {
            final View viewAction = getActivity().getLayoutInflater().inflate(R.layout.actionbar_save, null);
            ((TextView) viewAction.findViewById(R.id.textView_action)).setText("保存");
            viewAction.setOnClickListener(saveClickListener);
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT);
            layout.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            layout.rightMargin = 10;
            ab.setCustomView(viewAction, layout);
        }
        ab.setTitle(getActivity().getIntent().getStringExtra("title"));
        // A missing "maxLength" extra gives 0, so any preset text counts as over the limit.
        maxLength = getActivity().getIntent().getIntExtra("maxLength", 0);
        content = getActivity().getIntent().getStringExtra("content");
        bookId = getActivity().getIntent().getStringExtra("bookId");
        boolean isFromDetail = getActivity().getIntent().getBooleanExtra("isFromDetail", false);
        if (content != null) {
            $.id(R.id.editText_input).text(content);
            $.id(R.id.editText_input).getEditText().setSelection(content.length());
            int len = content.length();
            // Example with maxLength 100: content of 120 characters shows "已超出20字" in red, while
            // content of 30 characters shows "剩余" followed by 70 in red.
            if (len > maxLength) {
                $.id(R.id.textView_max_length).getTextView().setTextColor(Color.RED);
                $.id(R.id.textView_max_length).text("已超出" + (len - maxLength) + "字");
            } else {
                String html = "<font color='black'>剩余</font><font color='red'>" + (maxLength - len)
                        + "</font><font color='black'>字</font>";
                $.id(R.id.textView_max_length).text(Html.fromHtml(html));
            }
        } else {

            String html = "<font color='black'>剩余</font><font color='red'>" + maxLength
                    + "</font><font color='black'>字</font>";
            $.id(R.id.textView_max_length).text(Html.fromHtml(html));
        }

        $.id(R.id.editText_input).getEditText().setHint("请您对他进行评价，对方不可见");
        $.id(R.id.editText_input).getEditText().addTextChangedListener(textWatcher);
        // When the screen comes from a detail page, the preset content is used as is and nothing
        // is fetched.
        if (!isFromDetail) {
            LoadEvaluateTask task = new LoadEvaluateTask(getActivity(), bookId);
            task.setListener(new LoadEvaluateListener(this, task)).executeOnExecutor(App.getThreadPool());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Handler mHandler = new Handler();
        // The runnable runs 500 ms after resume, after the view has had time to settle.
        mHandler.postDelayed(new EvaluateResumeRunnable(this), 500);

    }

    @Override
    public void onPause() {
        super.onPause();
        App.getInstance().runOnUiTread(new UiThreadRunnable(this));
    }


    /**
     * Sends a multipart POST and blocks until the response arrives, because code() and body() run
     * the request. Network calls on Android's main thread are normally rejected, so callers need a
     * worker thread.
     */
    public void requestUpdateApplicantsEvaluate(String bookId, String evaluate) throws JSONException, ServerException {
        HttpRequest request = HttpRequest.post(AppConfig.getApplicantsEvaluateUrl());
        request.part("bookId", bookId);
        request.part("evaluate", evaluate);
        int code = request.code();
        String resopnseBody = request.body();
        if (AppConfig.isDebug()) {
            Logger.d("InterviewEvaluateTextInputFragment.requestUpdateApplicantsEvaluate url=" + request);
            Logger.d("InterviewEvaluateTextInputFragment.requestUpdateApplicantsEvaluate body=" + resopnseBody);
            Logger.d("InterviewEvaluateTextInputFragment.requestUpdateApplicantsEvaluate code=" + code);
            Logger.d("InterviewEvaluateTextInputFragment.requestUpdateApplicantsEvaluate para.bookId:" + bookId);
            Logger.d("InterviewEvaluateTextInputFragment.requestUpdateApplicantsEvaluate para.evaluate:" + evaluate);
        }

        // There are two levels of failure. A non-200 HTTP status throws with the status code.
        // Otherwise the body must be JSON whose "resultcode" is the string "200", and if it is
        // not, the server's "message" (or an empty string) becomes the exception text.
        if (code != 200) {
            Logger.e("InterviewEvaluateTextInputFragment.requestUpdateApplicantsEvaluate resopnseCode:" + code);
            throw new ServerException("InterviewEvaluateTextInputFragment.requestUpdateApplicantsEvaluate resopnseCode:" + code);
        }

        // A non-JSON body or a missing "resultcode" key throws JSONException instead of
        // ServerException.
        JSONObject resultJson = new JSONObject(resopnseBody);
        if (!"200".equals(resultJson.getString("resultcode"))) {
            throw new ServerException(resultJson.optString("message"));
        }

    }

}
