/*
 * A list adapter that keeps every record in all and the filtered subset in shown; all positions
 * refer to shown. setData replaces all and re-applies the last keyword, so a reload keeps the
 * current search. filter rebuilds shown and notifies the list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.InviteRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请记录：名称、邀请的账号和时间、状态（已邀请 / 已注册）；可按关键字（名称或账号）筛选。
 */
public class InviteRecordAdapter extends BaseAdapter {

    private final List<InviteRecord> all = new ArrayList<InviteRecord>();
    private final List<InviteRecord> shown = new ArrayList<InviteRecord>();
    /**
     * The last applied keyword, already trimmed and never null; empty means no filtering.
     */
    private String keyword = "";

    public void setData(List<InviteRecord> records) {
        all.clear();
        all.addAll(records);
        // Re-filtering with the stored keyword keeps a search active across data reloads.
        filter(keyword);
    }

    public void filter(String keyword) {
        // Example: " ab " becomes "ab"; null becomes "" and shows every record.
        this.keyword = keyword == null ? "" : keyword.trim();
        shown.clear();
        for (InviteRecord r : all) {
            // A case-sensitive substring match on name or target; a record with a null name and
            // target matches only the empty keyword.
            if (this.keyword.length() == 0 || contains(r.getName(), this.keyword) || contains(r.getTarget(), this.keyword)) {
                shown.add(r);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean contains(String s, String keyword) {
        return s != null && s.contains(keyword);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public InviteRecord getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in shown, so they change when the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given, since every row uses the same layout.
        View v = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_record, parent, false);
        InviteRecord r = getItem(position);
        AQuery q = new AQuery(v);
        q.id(R.id.invite_name).text(r.getName());
        // A null time shows as blank, leaving the target followed by two spaces.
        String time = r.getTime() == null ? "" : TimeUtils.format(r.getTime(), TimeUtils.sdf_yyyy_M_d_HH_mm_ss);
        q.id(R.id.invite_target).text(r.getTarget() + "  " + time);
        // Status "1" shows as registered; any other value, including null, shows as invited.
        q.id(R.id.invite_status).text("1".equals(r.getStatus()) ? "已注册" : "已邀请");
        return v;
    }
}
