/*
 * Adapter that shows category names as padded, centered TextViews. load replaces the whole list
 * and triggers a redraw, while setChecked only records an index, so callers must call
 * notifyDataSetChanged themselves. A row is highlighted only while the adapter holds a first-level
 * list and that row's position equals the checked index.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.Classify;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务分类的列表/格子适配器：每项显示分类名。左侧一级列表（load 的 first 为 true）标出选中的一行。
 */
public class ClassifyAdapter extends BaseAdapter {

    private final Context context;
    private final List<Classify> data = new ArrayList<>();
    private boolean first;
    /**
     * -1 means no row is chosen, and the value is kept across load calls.
     */
    private int checked = -1;

    public ClassifyAdapter(Context context) {
        this.context = context;
    }

    /** 换成 list 的内容；first 为一级分类列表 */
    public void load(List<Classify> list, boolean first) {
        this.first = first;
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setChecked(int position) {
        this.checked = position;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Classify getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            // The padding is 12 scaled by screen density, for example 24 px at density 2.0.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER);
        }
        tv.setText(getItem(position).getCatName());
        // Both colors and the selected state are set for every row, since a recycled TextView
        // would otherwise keep the last row's highlight.
        boolean isChecked = first && position == checked;
        tv.setSelected(isChecked);
        tv.setTextColor(context.getResources().getColor(isChecked ? R.color.text_checked : R.color.market_text));
        tv.setBackgroundColor(context.getResources().getColor(isChecked ? android.R.color.white : R.color.list_background));
        return tv;
    }
}
