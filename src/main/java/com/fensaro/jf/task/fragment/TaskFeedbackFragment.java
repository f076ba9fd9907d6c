/*
 * Shows a feedback form for the task passed in the hosting activity's intent and submits it when
 * the custom save view in the action bar is tapped. onViewCreated must run before onClick, because
 * it sets the task and every widget field that onClick reads. The form has a radio group and three
 * rating bars, pre-filled from the task's stored scores. Radio positions 0..3 map to feedback
 * scores -1..2 by an offset of one in each direction. Submission writes the validated values back
 * into the same Task object, logs an analytics event, then runs a FeedbackSubmitTask with a
 * FeedbackSubmitListener on the app thread pool.
 */
package com.fensaro.jf.task.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.model.Task;
import com.github.kevinsawicki.wishlist.Toaster;

import unnamed.BaseFragment;
import unnamed.FeedbackSubmitListener;
import unnamed.FeedbackSubmitTask;
import unnamed.PauseRunnable;

public class TaskFeedbackFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
    /**
     * Read from the intent extra "task"; onClick changes this same object in place before handing
     * it to the submit task.
     */
    private Task task;
    private RadioGroup radioGroup;
    private RatingBar qualityBar;
    private RatingBar speedBar;
    private RatingBar cooperateBar;
    private EditText memoEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_task_feedback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar barActionBar = getActivity().getActionBar();
        barActionBar.setTitle(R.string.feedback_title);
        barActionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater mInflater = getLayoutInflater(savedInstanceState);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar_save, null);

        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.tvActionBarTitle);
        mTitleTextView.setText(R.string.title_save);
        // The whole inflated custom view takes the click, not only its title, so a tap anywhere on
        // it runs onClick and the submit path.
        mCustomView.setOnClickListener(this);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        params.rightMargin = 10;
        barActionBar.setCustomView(mCustomView, params);

        task = (Task)getActivity().getIntent().getSerializableExtra("task");
        radioGroup = (RadioGroup) $.id(R.id.rgFeedback).getView();
        radioGroup.setOnCheckedChangeListener(this);
        // The stored score is parsed as an integer and anything outside -1..2 falls back to 0, so
        // "5" selects child 1 (score 0) and "-1" selects child 0.
        int i = Integer.valueOf(task.getFeedbackScore());
        if (i < -1 || i > 2) {
            i = 0;
        }
        // Child i+1 because score -1 sits at position 0.
        radioGroup.check(radioGroup.getChildAt(i+1).getId());
        qualityBar = (RatingBar) $.id(R.id.rbQuality).getView();
        // The three bars share a maximum of 5, and onClick requires each to be above 0.
        qualityBar.setMax(5);
        qualityBar.setRating(Float.valueOf(task.getQualityScore()));
        speedBar = (RatingBar) $.id(R.id.rbSpeed).getView();
        speedBar.setMax(5);
        speedBar.setRating(Float.valueOf(task.getSpeedScore()));
        cooperateBar = (RatingBar) $.id(R.id.rbCooperate).getView();
        cooperateBar.setMax(5);
        // An empty cooperate score is shown as a rating of 0, which onClick then rejects until the
        // user rates it.
        cooperateBar.setRating(Float.valueOf(TextUtils.isEmpty(task.getCooperateScore())?"0":task.getCooperateScore()));
        memoEdit = $.id(R.id.etMemo).getEditText();
        $.id(R.id.tvTip).text("小提示：如果评价超好或者差必须写评论");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands a PauseRunnable holding this fragment to the app's UI-thread helper.
        App.getInstance().runOnUiTread(new PauseRunnable(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onClick(View view) {
        // the radio buttons map to feedback scores -1..2
        int feedBack = 0;
        // Finds the index of the checked button. If none matches, feedBack stays 0 and the saved
        // score becomes -1.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getCheckedRadioButtonId() == radioGroup.getChildAt(i).getId()) {
                feedBack = i;
                break;
            }
        }
        // Converts position to score, e.g. the third button (i = 2) gives "1".
        feedBack = feedBack - 1;
        String feedbackScore = feedBack+"";
        // Ratings are truncated, so 4.5 stars is saved as "4" and anything under one star as "0".
        String qualityScore = ((int)qualityBar.getRating())+"";
        String speedScore = ((int)speedBar.getRating())+"";
        String cooperateScore = ((int)cooperateBar.getRating())+"";

        String memo = memoEdit.getText().toString();
        // All three ratings must be non-zero. The extreme scores -1 and 2 also need a memo; only
        // an exactly empty memo is refused, so whitespace passes.
        if (!"0".equals(qualityScore) && !"0".equals(speedScore) && !"0".equals(cooperateScore)) {
            if ("-1".equals(feedbackScore) || "2".equals(feedbackScore)) {
                if ("".equals(memo)) {
                    Toaster.showShort(getActivity(), "请写点评论再保存吧");
                    return;
                }
            }
        } else {
            Toaster.showShort(getActivity(), "请为微任务的质量,速度以及配合态度评分");
            return;
        }
        // The task is changed only after validation passes, so a refused save leaves its fields
        // untouched.
        task.setFeedbackScore(feedbackScore);
        task.setQualityScore(qualityScore);
        task.setSpeedScore(speedScore);
        task.setCooperateScore(cooperateScore);
        task.setMemo(memo);

        AnalyticsManager.getInstance().onAnalyticEvent("0303TaskReview");

        FeedbackSubmitTask submitTask = new FeedbackSubmitTask(getActivity(), task,"2");
        submitTask.setListener(
                new FeedbackSubmitListener(this, submitTask))
                .executeOnExecutor(App.getThreadPool());
    }
}
