/*
 * Adds nothing to CreateReportTaskListener; it only passes the question fragment and task to its
 * constructor.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.CreateQuestionFragment;

/**
 * CreateQuestionFragment 提交的结果：同 CreateReportTaskListener。
 */
public class CreateQuestionTaskListener extends CreateReportTaskListener {

    public CreateQuestionTaskListener(CreateQuestionFragment fragment, CreateQuestionTask task) {
        super(fragment, task);
    }
}
