/*
 * Shared base for paged order lists. load replaces the rows for a first page, and appandData
 * appends a later page; both redraw. Each subclass supplies texts, which turns an order into four
 * strings bound in order to the name, status, money and date views. date formats an optional
 * timestamp for the fourth string.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 雇主、服务商订单列表共用的部分：按页载入（第一页换掉、后面的页接上），一行显示名称、状态、金额、日期。
 */
abstract class OrderPageAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> orders = new ArrayList<T>();

    OrderPageAdapter(Context context) {
        this.context = context;
    }

    /** 换成这些订单 */
    public void load(List<T> list) {
        orders.clear();
        orders.addAll(list);
        notifyDataSetChanged();
    }

    /** 接在后面（下一页） */
    public void appandData(List<T> list) {
        orders.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public T getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 一行的四项文字：名称、状态、金额一行、日期 */
    abstract String[] texts(T order);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_employ_order, parent, false);
        }
        // texts must return at least four entries; indexes 0 to 3 fill the four views, and any
        // extra entries are ignored.
        String[] t = texts(getItem(position));
        ((TextView) convertView.findViewById(R.id.tv_order_name)).setText(t[0]);
        ((TextView) convertView.findViewById(R.id.tv_order_status)).setText(t[1]);
        ((TextView) convertView.findViewById(R.id.tv_order_money)).setText(t[2]);
        ((TextView) convertView.findViewById(R.id.tv_order_date)).setText(t[3]);
        return convertView;
    }

    static String date(Long time) {
        // A null time gives empty text, so a recycled row's date view is cleared rather than left
        // stale.
        return time == null ? "" : TimeUtils.formatDate_yyyy_MM_dd(time);
    }
}
