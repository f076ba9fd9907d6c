/*
 * List adapter for the warnings of one order or project. reloadData reads the id and belongType
 * extras of the hosting activity's intent, loads the matching rows from TeamWorkManager and
 * redraws. getView then fills one recycled row per warning.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkWarnFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Warn;

import java.util.ArrayList;
import java.util.List;

/**
 * 管家提醒列表：所属订单或项目（打开页面时的 id、belongType）的预警，新的在前；类型、内容、时间。
 */
public class WarnAdapter extends BaseAdapter {

    private final TeamWorkWarnFragment fragment;
    private final Context context;
    /**
     * Starts empty so getCount works before the first reload; each reload replaces the whole list.
     */
    private List<Warn> warns = new ArrayList<Warn>();

    public WarnAdapter(TeamWorkWarnFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /** 从本地表重读 */
    public void reloadData() {
        String id = fragment.getActivity().getIntent().getStringExtra("id");
        // belongType falls back to 0 when the intent carries none.
        int belongType = fragment.getActivity().getIntent().getIntExtra("belongType", 0);
        warns = TeamWorkManager.getInstance().getWarns(belongType, id);
        notifyDataSetChanged();
        View root = fragment.getView();
        // Only hides the empty view, so an empty result leaves it as it was; getView() is null
        // before the fragment's view exists.
        if (root != null && !warns.isEmpty()) {
            root.findViewById(R.id.emptyview_wrap).setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return warns.size();
    }

    @Override
    public Warn getItem(int position) {
        return warns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they do not follow a warning across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one; every field is set again below, so no
        // earlier row's text remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_warn, parent, false);
        }
        Warn w = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_warn_type)).setText(w.getWarnTypeText());
        ((TextView) convertView.findViewById(R.id.tv_warn_content)).setText(w.getWarnContent());
        ((TextView) convertView.findViewById(R.id.tv_warn_time)).setText(w.getTime() == null ? "" : TimeUtils.prettyTime(w.getTime()));
        return convertView;
    }
}
