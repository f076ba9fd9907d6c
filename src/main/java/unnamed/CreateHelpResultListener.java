/*
 * Adds nothing to CreateReportTaskListener; it only passes the help fragment and task to its
 * constructor.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.CreateHelpFragment;

/**
 * CreateHelpFragment 提交的结果：同 CreateReportTaskListener。
 */
public class CreateHelpResultListener extends CreateReportTaskListener {

    public CreateHelpResultListener(CreateHelpFragment fragment, CreateHelpTask task) {
        super(fragment, task);
    }
}
