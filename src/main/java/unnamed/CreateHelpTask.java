/*
 * Overrides only submit, so the parent's background error capture and listener callback still
 * apply. It uses the protected constructor, so the parent's report fragment stays null.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.CreateHelpFragment;

/**
 * 在后台提交新建页的内容（CreateHelpFragment.requestCreateHelp），同 CreateReportTask。
 */
public class CreateHelpTask extends CreateReportTask {

    private final CreateHelpFragment fragment;

    public CreateHelpTask(CreateHelpFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void submit() throws Exception {
        fragment.requestCreateHelp();
    }
}
