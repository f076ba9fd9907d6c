/*
 * Typed wrapper over ReportDetailTaskListener for the question detail page and its load task; it
 * overrides nothing.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.QuestionDetailFragment;

/**
 * 问题详情取完：同 ReportDetailTaskListener。
 */
public class QuestionDetailRefreshListener extends ReportDetailTaskListener {

    public QuestionDetailRefreshListener(QuestionDetailFragment fragment, QuestionDetailLoadTask task) {
        super(fragment, task);
    }
}
