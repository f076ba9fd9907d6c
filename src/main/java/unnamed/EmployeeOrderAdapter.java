package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.EmployeeOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务商订单列表：名称、状态、金额与雇主、发布日期。
 */
public class EmployeeOrderAdapter extends BaseAdapter {

    private final Context context;
    private final List<EmployeeOrder> orders = new ArrayList<EmployeeOrder>();

    public EmployeeOrderAdapter(Context context) {
        this.context = context;
    }

    public void load(List<EmployeeOrder> list) {
        orders.clear();
        orders.addAll(list);
        notifyDataSetChanged();
    }

    public void appandData(List<EmployeeOrder> list) {
        orders.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public EmployeeOrder getItem(int position) {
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
        EmployeeOrder o = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_order_name)).setText(o.getOrderName());
        ((TextView) convertView.findViewById(R.id.tv_order_status)).setText(o.getStatusDesc());
        ((TextView) convertView.findViewById(R.id.tv_order_money)).setText("金额 " + (o.getAmount() == null ? "" : o.getAmount())
                + (o.getEmployer() == null ? "" : "  雇主 " + o.getEmployer()));
        ((TextView) convertView.findViewById(R.id.tv_order_date)).setText(o.getPublishDate() == null ? "" : TimeUtils.formatDate_yyyy_MM_dd(o.getPublishDate()));
        return convertView;
    }
}
