/*
 * Handles a tap on an article row. It saves the read flag through the manager and sets the same
 * flag on the in-memory article, so the row turns grey without a reload. It then navigates to the
 * article's URL.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.fensaro.jf.mobile.fragment.CommunityFragment;
import com.fensaro.jf.mobile.manager.CommunityManager;
import com.fensaro.jf.mobile.model.CommunityArcticle;

/**
 * 点一篇文章：记为已读并打开它。
 */
public class CommunityChildClickListener implements ExpandableListView.OnChildClickListener {

    private final CommunityFragment fragment;

    public CommunityChildClickListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        CommunityArcticle article = (CommunityArcticle) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        CommunityManager.getInstance().setIsReaded(article.getId(), true);
        article.setIsReaded(true);
        Navigator.go(article.getUrl());
        // Returning true tells the list the click was handled.
        return true;
    }
}
