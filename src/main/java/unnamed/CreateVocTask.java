/*
 * Submission task for the VOC create page. It reuses CreateReportTask and only replaces the submit
 * step with the fragment's requestCreateVoc call.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.CreateVocFragment;

/**
 * 在后台提交新建页的内容（CreateVocFragment.requestCreateVoc），同 CreateReportTask。
 */
public class CreateVocTask extends CreateReportTask {

    private final CreateVocFragment fragment;

    public CreateVocTask(CreateVocFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void submit() throws Exception {
        // Exceptions from the fragment call propagate to CreateReportTask.
        fragment.requestCreateVoc();
    }
}
