/*
 * Feeds an ExpandableListView with stages as groups and each stage's checkpoints as children,
 * inflating one row layout per level and filling in name and status text. setData replaces the
 * whole stage list and notifies the view. Counts, items and views are all read from that list on
 * demand. A stage whose checkpoints are null is treated as having none, so counts and lookups stay
 * consistent. belongType and id are carried along for click handlers that need them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.CheckPoint;
import com.fensaro.jf.mobile.model.StagePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单或项目的阶段（组）与各阶段的检查点（子项），各带状态文字。
 */
public class StageAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final int belongType;
    private final String id;
    /**
     * The adapter's own list; setData copies entries into it instead of keeping the caller's list.
     */
    private final List<StagePoint> stages = new ArrayList<StagePoint>();

    public StageAdapter(Context context, int belongType, String id) {
        this.context = context;
        this.belongType = belongType;
        this.id = id;
    }

    public int getBelongType() {
        return belongType;
    }

    public String getId() {
        return id;
    }

    public void setData(List<StagePoint> list) {
        // Clearing and then adding replaces the contents; the list passed in must not be null,
        // because addAll is called on it.
        stages.clear();
        stages.addAll(list);
        notifyDataSetChanged();
    }

    private static List<CheckPoint> points(StagePoint stage) {
        List<CheckPoint> points = stage.getCheckPoints();
        // Returning an empty list lets a stage without checkpoints report zero children instead of
        // failing.
        return points == null ? new ArrayList<CheckPoint>() : points;
    }

    /** 状态文字：0 未开始，1 进行中，2 已完成 */
    static String statusText(String status) {
        // Comparing against the literal avoids a null check: a null or unknown status, such as
        // "3", falls through to 未开始.
        if ("1".equals(status)) {
            return "进行中";
        }
        if ("2".equals(status)) {
            return "已完成";
        }
        return "未开始";
    }

    @Override
    public int getGroupCount() {
        return stages.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return points(stages.get(groupPosition)).size();
    }

    @Override
    public StagePoint getGroup(int groupPosition) {
        return stages.get(groupPosition);
    }

    @Override
    public CheckPoint getChild(int groupPosition, int childPosition) {
        return points(stages.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups and are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given; the layout is inflated only when there is
        // none.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_stage, parent, false);
        }
        // Text is set on every call, so a recycled row never keeps the previous stage's name or
        // status.
        StagePoint stage = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_stage_name)).setText(stage.getName());
        ((TextView) convertView.findViewById(R.id.tv_stage_status)).setText(statusText(stage.getStatus()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_checkpoint, parent, false);
        }
        CheckPoint point = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_point_name)).setText(point.getName());
        ((TextView) convertView.findViewById(R.id.tv_point_status)).setText(statusText(point.getStatus()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the child click listener to receive taps.
        return true;
    }
}
