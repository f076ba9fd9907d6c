package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.EmployerOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 雇主订单列表：名称、状态、预算与报名人数、发布日期。
 */
public class EmployerOrderAdapter extends BaseAdapter {

    private final Context context;
    private final List<EmployerOrder> orders = new ArrayList<EmployerOrder>();

    public EmployerOrderAdapter(Context context) {
        this.context = context;
    }

    /** 换成这些订单 */
    public void load(List<EmployerOrder> list) {
        orders.clear();
        orders.addAll(list);
        notifyDataSetChanged();
    }

    /** 接在后面（下一页） */
    public void appandData(List<EmployerOrder> list) {
        orders.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public EmployerOrder getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_employ_order_p16, parent, false);
        }
        EmployerOrder o = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_order_name)).setText(o.getOrderName());
        ((TextView) convertView.findViewById(R.id.tv_order_status)).setText(o.getStatusDesc());
        ((TextView) convertView.findViewById(R.id.tv_order_money)).setText("预算 " + (o.getBudget() == null ? "" : o.getBudget())
                + (o.getApplyNum() == null ? "" : "  报名 " + o.getApplyNum() + " 人"));
        ((TextView) convertView.findViewById(R.id.tv_order_date)).setText(o.getPublishDate() == null ? "" : TimeUtils.formatDate_yyyy_MM_dd(o.getPublishDate()));
        return convertView;
    }
}
