/*
 * Runs ReportDetailTask with type "question" and the id of the fragment's question, read at
 * construction, so that question must be set first.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.QuestionDetailFragment;

/**
 * 详情页的一个问题：同 ReportDetailTask。
 */
public class QuestionDetailLoadTask extends ReportDetailTask {

    public QuestionDetailLoadTask(QuestionDetailFragment fragment, Activity activity) {
        super(fragment, activity, "question", QuestionDetailFragment.getQuestion(fragment).getId());
    }
}
