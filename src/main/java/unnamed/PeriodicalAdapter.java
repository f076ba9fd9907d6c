/*
 * Lists the periodicals from CommunityManager.getAllPeriodicals, one plain TextView per row
 * reading "第 N 期". load fetches the list and redraws. Row order is whatever the manager returns,
 * since nothing here sorts.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.PeriodicalFragement;
import com.fensaro.jf.mobile.manager.CommunityManager;
import com.fensaro.jf.mobile.model.Periodical;

import java.util.ArrayList;
import java.util.List;

/**
 * 期刊列表：本地存的各期，新的在前，每行“第 N 期”。
 */
public class PeriodicalAdapter extends BaseAdapter {

    private final PeriodicalFragement fragment;
    private List<Periodical> data = new ArrayList<>();

    public PeriodicalAdapter(PeriodicalFragement fragment) {
        this.fragment = fragment;
    }

    public void load() {
        // The list is taken as returned and replaces the empty default, so nothing shows until
        // load runs.
        data = CommunityManager.getInstance().getAllPeriodicals();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Periodical getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are only ever built here as TextViews, so casting a recycled view holds.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(parent.getContext());
            // 14dp converted to pixels and truncated; e.g. density 2.0 gives 28px of padding on
            // every side.
            int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextColor(parent.getResources().getColor(R.color.market_text));
        }
        tv.setText("第 " + getItem(position).getPeriod() + " 期");
        return tv;
    }
}
