/*
 * Result listener for the VOC create page. All of its behaviour comes from
 * CreateReportTaskListener through the protected constructor.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.CreateVocFragment;

/**
 * CreateVocFragment 提交的结果：同 CreateReportTaskListener。
 */
public class CreateVocTaskListener extends CreateReportTaskListener {

    public CreateVocTaskListener(CreateVocFragment fragment, CreateVocTask task) {
        super(fragment, task);
    }
}
