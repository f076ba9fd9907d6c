/*
 * ReportDetailTask specialised for documents, using the type key "document" and the id of the
 * fragment's document, which is read once when the task is constructed.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkDocumentDetailFragment;

/**
 * 详情页的一条文档：同 ReportDetailTask，向服务器取它和它的回复。
 */
public class TeamWorkDocumentTask extends ReportDetailTask {

    public TeamWorkDocumentTask(TeamWorkDocumentDetailFragment fragment, Activity activity) {
        super(fragment, activity, "document", TeamWorkDocumentDetailFragment.getDocument(fragment).getId());
    }
}
