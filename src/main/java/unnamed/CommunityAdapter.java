/*
 * Backs an expandable list whose groups are catalogs and whose children are each catalog's
 * articles. refresh(false) replaces the adapter's list with the manager's stored catalogs and
 * redraws. refresh(true) only starts a background server request and leaves the list untouched, so
 * the rows change only when a later local refresh runs. Group rows show a 1-based index and an
 * article count. Child rows show the article URL, greyed when it is marked read.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.CommunityFragment;
import com.fensaro.jf.mobile.manager.CommunityManager;
import com.fensaro.jf.mobile.model.CommunityArcticle;
import com.fensaro.jf.mobile.model.CommunityCatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * 杰微刊目录：每个目录一组，组下是它的文章（已读的灰显）。refresh(false) 读本地库；refresh(true)
 * 先在后台向服务器取一次（取到后 CommunityManager 发出 ManagerChangedEvent，页面再读库）。
 */
public class CommunityAdapter extends BaseExpandableListAdapter {

    private final CommunityFragment fragment;
    /**
     * Starts empty, so all counts are zero before the first local refresh; each refresh replaces
     * the list rather than changing it.
     */
    private List<CommunityCatalog> catalogs = new ArrayList<>();

    public CommunityAdapter(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    public void refresh(boolean fromServer) {
        if (fromServer) {
            App.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    CommunityManager.getInstance().requestServerData();
                }
            });
            // Returning here skips notifyDataSetChanged, so the displayed list stays as it was
            // until a local refresh.
            return;
        }
        catalogs = CommunityManager.getInstance().getAllCatalogs();
        // Called after the list is swapped so the view re-reads counts and rows.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return catalogs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CommunityArcticle> contents = catalogs.get(groupPosition).getContents();
        // Null contents count as zero children, so a catalog without an article list still shows
        // its header.
        return contents == null ? 0 : contents.size();
    }

    @Override
    public CommunityCatalog getGroup(int groupPosition) {
        return catalogs.get(groupPosition);
    }

    @Override
    public CommunityArcticle getChild(int groupPosition, int childPosition) {
        // Only reached for positions within the count reported above, which is zero when contents
        // is null.
        return catalogs.get(groupPosition).getContents().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids; hasStableIds returns false because positions shift whenever the
        // list is replaced.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv = row(convertView, parent, 12);
        // For example, the third catalog with 5 articles reads "目录 3（5）".
        tv.setText("目录 " + (groupPosition + 1) + "（" + getChildrenCount(groupPosition) + "）");
        tv.setTextColor(parent.getResources().getColor(R.color.market_text));
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tv = row(convertView, parent, 8);
        CommunityArcticle article = getChild(groupPosition, childPosition);
        tv.setText(article.getUrl());
        // Boolean.TRUE.equals treats a null read flag as unread.
        boolean readed = Boolean.TRUE.equals(article.getIsReaded());
        tv.setTextColor(parent.getResources().getColor(readed ? R.color.hint_text : R.color.market_text));
        return tv;
    }

    /**
     * Reuses convertView when it is given; only a new TextView gets padding, in pixels: padDp
     * times density. For example, 8dp at density 2 gives 16px at top, right and bottom, and 32px
     * on the left.
     */
    private static TextView row(View convertView, ViewGroup parent, int padDp) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(parent.getContext());
            int pad = (int) (padDp * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(pad * 2, pad, pad, pad);
        }
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
