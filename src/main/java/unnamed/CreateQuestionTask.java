/*
 * Uses the parent's protected constructor and overrides submit, so an exception from
 * requestCreateQuestion becomes the task's error message and a false result for the listener.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.CreateQuestionFragment;

/**
 * 在后台提交新建页的内容（CreateQuestionFragment.requestCreateQuestion），同 CreateReportTask。
 */
public class CreateQuestionTask extends CreateReportTask {

    private final CreateQuestionFragment fragment;

    public CreateQuestionTask(CreateQuestionFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void submit() throws Exception {
        fragment.requestCreateQuestion();
    }
}
