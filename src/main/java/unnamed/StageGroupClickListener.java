/*
 * Toggles a stage group open or closed on tap. It returns true so that the list's default group
 * handling does not toggle it a second time.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkProcessFragment;

/**
 * 点阶段：展开或收起它的检查点。
 */
public class StageGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final TeamWorkProcessFragment fragment;

    public StageGroupClickListener(TeamWorkProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Expansion is decided here from the list's current state, the same state that
        // StageLoadListener sets after loading.
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition);
        }
        return true;
    }
}
