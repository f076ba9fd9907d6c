/*
 * Supplies OrderPageAdapter with the four text lines for each provider order.
 */
package unnamed;

import android.content.Context;

import com.fensaro.jf.mobile.model.EmployeeOrder;

/**
 * 服务商订单列表：名称、状态、金额与雇主、发布日期。
 */
public class EmployeeOrderAdapter extends OrderPageAdapter<EmployeeOrder> {

    public EmployeeOrderAdapter(Context context) {
        super(context);
    }

    @Override
    String[] texts(EmployeeOrder o) {
        // A null amount still shows the label: amount null and employer "A" give "金额   雇主 A".
        return new String[]{o.getOrderName(), o.getStatusDesc(),
                "金额 " + (o.getAmount() == null ? "" : o.getAmount()) + (o.getEmployer() == null ? "" : "  雇主 " + o.getEmployer()),
                date(o.getPublishDate())};
    }
}
