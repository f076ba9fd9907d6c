/*
 * Reuses the parent's click handling with request code 11, so its results come back apart from
 * report picks.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.CreateQuestionFragment;

/**
 * 新建问题页的“通知谁”：同 CreateReportClickListener，请求码 11。
 */
public class CreateQuestionClickListener extends CreateReportClickListener {

    public CreateQuestionClickListener(CreateQuestionFragment fragment) {
        super(fragment, 11);
    }
}
