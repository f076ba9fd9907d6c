/*
 * Binds CreateReportClickListener to the help-creation fragment with request code 13 and adds no
 * behaviour of its own.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.CreateHelpFragment;

/**
 * 新建求助页的“求助对象”：同 CreateReportClickListener，请求码 13。
 */
public class ViewClickListener extends CreateReportClickListener {

    public ViewClickListener(CreateHelpFragment fragment) {
        super(fragment, 13);
    }
}
