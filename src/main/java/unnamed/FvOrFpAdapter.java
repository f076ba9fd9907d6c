/*
 * Base list adapter for the favorites and footprint tabs, holding one backing list that addData
 * replaces, appendData extends, and remove and clear shrink. Each change calls
 * notifyDataSetChanged so the list redraws. Every row is a padded TextView whose text the subclass
 * supplies, with s turning null fields into empty text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏、足迹各页签列表的共同部分：addData 换成新的一页、appendData 接在后面、remove、clear；
 * 每行一段文字，由子类给出。
 */
public abstract class FvOrFpAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final List<T> data = new ArrayList<>();

    protected FvOrFpAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<T> list) {
        data.clear();
        // Clearing first and then reusing appendData means a null list leaves the adapter empty
        // but still notifies.
        appendData(list);
    }

    public void appendData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes the first element equal to item by equals; a missing item leaves the list
        // unchanged but still notifies.
        data.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay with an item when data changes.
        return position;
    }

    /** 一行显示的文字 */
    protected abstract CharSequence text(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            // 12 dp of padding converted to pixels; at density 2.0 that is 24 px.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextColor(context.getResources().getColor(R.color.market_text));
        }
        tv.setText(text(getItem(position)));
        return tv;
    }

    static String s(Object o) {
        return o == null ? "" : o.toString();
    }
}
