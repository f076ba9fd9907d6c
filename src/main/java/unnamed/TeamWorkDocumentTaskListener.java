/*
 * ReportDetailTaskListener bound to the document detail fragment and its task; it adds no
 * behaviour of its own.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkDocumentDetailFragment;

/**
 * 文档详情取完：同 ReportDetailTaskListener。
 */
public class TeamWorkDocumentTaskListener extends ReportDetailTaskListener {

    public TeamWorkDocumentTaskListener(TeamWorkDocumentDetailFragment fragment, TeamWorkDocumentTask task) {
        super(fragment, task);
    }
}
