/*
 * On a checkpoint tap, reads the child from the list's StageAdapter. It then opens the assessment
 * fragment with the fragment's order or project id, the checkpoint's sid and the adapter's
 * belongType as "id", "sid" and "belongType".
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.fensaro.jf.mobile.adapter.TeamWorkAssessFragment;
import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkProcessFragment;
import com.fensaro.jf.mobile.model.CheckPoint;

/**
 * 点检查点：打开它所在阶段的评估。
 */
public class StageChildClickListener implements ExpandableListView.OnChildClickListener {

    private final TeamWorkProcessFragment fragment;

    public StageChildClickListener(TeamWorkProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The cast assumes the list was given a StageAdapter.
        StageAdapter adapter = (StageAdapter) parent.getExpandableListAdapter();
        CheckPoint point = adapter.getChild(groupPosition, childPosition);
        Navigator.goFragment(TeamWorkAssessFragment.class, "id", fragment.getOrderOrProjectId(), "sid", point.getSid(),
                "belongType", adapter.getBelongType());
        // Returning true marks the click as handled.
        return true;
    }
}
