/*
 * Reuses the report-detail completion handling unchanged, wired to a help detail page and its load
 * task.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.HelpDetailFragment;

/**
 * 求助详情取完：同 ReportDetailTaskListener。
 */
public class HelpDetailLoadListener extends ReportDetailTaskListener {

    public HelpDetailLoadListener(HelpDetailFragment fragment, HelpDetailLoadTask task) {
        super(fragment, task);
    }
}
