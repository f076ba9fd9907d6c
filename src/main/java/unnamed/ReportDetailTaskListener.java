/*
 * Handles the end of a detail fetch. The pull-refresh indicator is stopped on both paths. A
 * failure shows the message; a success posts a ReportResult built from the task's kind and the
 * fragment's belong type and id, marked as a successful pull refresh.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

/**
 * 详情取完：收起下拉刷新；成功时发出该种类下拉刷新成功的 ReportResult（详情页据此换成本地存好的那一条和它的回复），
 * 失败时提示。
 */
public class ReportDetailTaskListener {

    private final RQDBaseListFragment fragment;
    private final ReportDetailTask task;

    public ReportDetailTaskListener(RQDBaseListFragment fragment, ReportDetailTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    public void onFinished(String error) {
        fragment.refreshListView.onRefreshComplete();
        if (error != null) {
            Toaster.showShort(fragment.getActivity(), error);
            return;
        }
        EventBus.getDefault().post(new ReportResult(task.getKind(), fragment.belongType, fragment.getBelongId(), false, true, null));
    }
}
