/*
 * Backs one tab of the order list. Every add path goes through addOrders, which rebuilds the rows
 * with merge keyed by order id, sorts them with the fragment's comparator and redraws. Beyond icon
 * and name, rows are filled by OrdersBaseFragment.bindOrderItem, and clicks go back to the
 * fragment's setOnItemClick.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.OrdersBaseFragment;
import com.fensaro.jf.mobile.model.JFOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * 我的订单一个页签的列表：行由 OrdersBaseFragment.bindOrderItem 填，点一行交给页面的 setOnItemClick；
 * 按页面的 comparator 排序。
 */
public class OrderListAdapter extends BaseAdapter {

    private final OrdersBaseFragment fragment;
    private final Context context;
    private final List<JFOrder> data = new ArrayList<JFOrder>();

    public OrderListAdapter(OrdersBaseFragment fragment, Context context, ListView listView) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * The sender and receiver variants behave the same; both go straight to addOrders.
     */
    public void addSenderOrders(List<JFOrder> orders, List<JFOrder> reserved, boolean clear, List<String> deletes) {
        addOrders(orders, reserved, clear, deletes);
    }

    public void addReceiverOrders(List<JFOrder> orders, List<JFOrder> reserved, boolean clear, List<String> deletes) {
        addOrders(orders, reserved, clear, deletes);
    }

    /** 加上这些订单（已有的同一订单号换成新的） */
    public void addData(List<JFOrder> orders) {
        // The current rows are passed as a copy because addOrders clears data before merging;
        // passing data itself would leave nothing to keep.
        addOrders(orders, new ArrayList<JFOrder>(data), false, null);
    }

    /** 新的订单加上要保留的（同一订单号以新的为准），clear 时不保留；删掉 deletes 里的订单号 */
    private void addOrders(List<JFOrder> orders, List<JFOrder> reserved, boolean clear, List<String> deletes) {
        data.clear();
        data.addAll(merge(orders, reserved, clear, deletes, JFOrder::getOrderId));
        Collections.sort(data, fragment.comparator);
        notifyDataSetChanged();
    }

    /** 新的加上要保留的（同一 id 以新的为准，clear 时不保留），去掉 deletes 里的 id */
    static <T> Collection<T> merge(List<T> items, List<T> reserved, boolean clear, List<String> deletes, Function<T, String> id) {
        Map<String, T> rows = new LinkedHashMap<String, T>();
        if (!clear) {
            for (T item : reserved) {
                rows.put(id.apply(item), item);
            }
        }
        for (T item : items) {
            rows.put(id.apply(item), item);
        }
        if (deletes != null) {
            for (String d : deletes) {
                rows.remove(d);
            }
        }
        // This is the map's live value view; addOrders copies it into data at once.
        return rows.values();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public JFOrder getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder caches the row's views in its tag, so recycled rows skip the view lookups.
        OrderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_order, parent, false);
            holder = new OrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        final JFOrder order = getItem(position);
        AQuery $ = new AQuery(convertView);
        $.id(holder.icon).image(order.getIcon(), true, true, 0, R.drawable.ic_empty_staff);
        $.id(holder.nameText).text(order.getOrderName());
        OrdersBaseFragment.bindOrderItem(fragment, order, $, holder);
        // The listener is reset on every bind, so a recycled row opens the order it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.setOnItemClick(order);
            }
        });
        return convertView;
    }
}
