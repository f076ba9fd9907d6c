/*
 * Returning false from onGroupClick lets ExpandableListView expand or collapse the tapped group
 * itself, so no group handling is done here.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.fensaro.jf.mobile.fragment.CommunityFragment;

/**
 * 点目录：展开或收起它（交给列表自己处理）。
 */
public class CommunityGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final CommunityFragment fragment;

    public CommunityGroupClickListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }
}
