/*
 * Receives the result of LoadStagesTask and first ends the refresh on both the expandable list and
 * the scroll view. On failure it shows the task's error and stops. On success it loads the stages
 * into the list's StageAdapter, expands running stages and collapses the rest. It then uses
 * TeamWorkManager's stage status for the order or project to choose between the stage list and the
 * placeholder.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkProcessFragment;
import com.fensaro.jf.mobile.model.StagePoint;
import com.github.kevinsawicki.wishlist.Toaster;
import com.handmark.pulltorefresh.library.PullToRefreshAnimatedExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

/**
 * 阶段取回后：停下两处的刷新；成功时把阶段放进列表（进行中的展开），按服务器给的状态显示阶段列表或占位页；
 * 失败时提示。
 */
public class StageLoadListener {

    private final TeamWorkProcessFragment fragment;
    private final LoadStagesTask task;

    public StageLoadListener(TeamWorkProcessFragment fragment, LoadStagesTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    public void onLoaded(List<StagePoint> stages) {
        PullToRefreshAnimatedExpandableListView list = (PullToRefreshAnimatedExpandableListView) fragment.$.id(R.id.expandableListView).getView();
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) fragment.$.id(R.id.scrollView).getView();
        // Both refreshes end before any branch, so neither spinner is left running, whichever view
        // was pulled.
        list.onRefreshComplete();
        scroll.onRefreshComplete();
        // A null list is the failure signal; an empty list counts as success and simply shows no
        // stages.
        if (stages == null) {
            Toaster.showShort(fragment.getActivity(), task.getError());
            return;
        }
        ExpandableListView listView = list.getRefreshableView();
        StageAdapter adapter = (StageAdapter) listView.getExpandableListAdapter();
        // Data is set before the loop so that group i exists when expandGroup or collapseGroup is
        // called on it.
        adapter.setData(stages);
        for (int i = 0; i < stages.size(); i++) {
            if (stages.get(i).isRunning()) {
                listView.expandGroup(i);
            } else {
                listView.collapseGroup(i);
            }
        }
        String status = com.fensaro.jf.mobile.manager.TeamWorkManager.getStageStatus(adapter.getBelongType(), fragment.getOrderOrProjectId());
        // Only status "1" shows the stage list; every other value, null included, shows the
        // scroll-view placeholder instead.
        boolean normal = "1".equals(status);
        fragment.$.id(R.id.stage_list_wrap).visibility(normal ? View.VISIBLE : View.GONE);
        fragment.$.id(R.id.scrollView).visibility(normal ? View.GONE : View.VISIBLE);
        // Statuses -1 and 0 get their own image and text; any other status other than 1 shows the
        // placeholder with whatever image and text it already held.
        if ("-1".equals(status)) {
            fragment.$.id(R.id.stage_empty_image).image(R.drawable.empty_icon_order);
            fragment.$.id(R.id.stage_empty_text).text("您还没有设置阶段点");
            // The extra image appears only in the -1 case and is hidden in the 0 case.
            fragment.$.id(R.id.childViewImg).visible();
        } else if ("0".equals(status)) {
            fragment.$.id(R.id.stage_empty_image).image(R.drawable.empty_icon_view);
            fragment.$.id(R.id.stage_empty_text).text("您没有使用阶段点，您可以到web端查看");
            fragment.$.id(R.id.childViewImg).gone();
        }
    }
}
