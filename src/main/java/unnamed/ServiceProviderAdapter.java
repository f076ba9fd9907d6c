/*
 * Feeds an ExpandableListView with one group per provider and exactly one child per group; group
 * and child both resolve to the same ServiceProvider. The header shows the shop name and the child
 * a summary line. Ids are positions and are declared unstable, so rows are rebound by position
 * after each load or append. Rows are plain TextViews built on demand and reused through
 * convertView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务商搜索结果：每个服务商一组，组头是店名，组下一行是经营类目、所在地和销量。
 */
public class ServiceProviderAdapter extends BaseExpandableListAdapter {

    private final List<ServiceProvider> data = new ArrayList<>();

    /**
     * Replaces the list; a null list leaves the adapter empty instead of throwing.
     */
    public void load(List<ServiceProvider> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to the end, as for a next page; a null list only triggers a redraw.
     */
    public void append(List<ServiceProvider> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has one child, even when the provider's fields are all null.
        return 1;
    }

    @Override
    public ServiceProvider getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public ServiceProvider getChild(int groupPosition, int childPosition) {
        // childPosition is ignored, because the single child shows the same provider as its group.
        return data.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Position-based ids match hasStableIds returning false: an id does not follow a provider
        // when the list changes.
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
        // Headers get 12 dp base padding and children 6 dp.
        TextView tv = row(convertView, parent.getContext(), 12);
        tv.setText(getGroup(groupPosition).getShopName());
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tv = row(convertView, parent.getContext(), 6);
        ServiceProvider p = getChild(groupPosition, childPosition);
        // Null fields become empty text or 0; for example cat "Design", loc null and volume 5 give
        // "Design    销量 5".
        tv.setText((p.getShopCat() == null ? "" : p.getShopCat()) + "  " + (p.getLocName() == null ? "" : p.getLocName())
                + "  销量 " + (p.getVolume() == null ? 0 : p.getVolume()));
        return tv;
    }

    /**
     * Creates and styles a TextView only when there is no view to reuse; a reused view keeps the
     * padding and color it was made with. The cast requires convertView to be a TextView. The left
     * pad is doubled: 6 dp at density 3 gives 36 px on the left and 18 px elsewhere.
     */
    private static TextView row(View convertView, Context context, int padDp) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            int pad = (int) (padDp * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad * 2, pad, pad, pad);
            tv.setTextColor(context.getResources().getColor(R.color.market_text));
        }
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
