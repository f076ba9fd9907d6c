/*
 * Supplies OrderPageAdapter with the four text lines for each employer order.
 */
package unnamed;

import android.content.Context;

import com.fensaro.jf.mobile.model.EmployerOrder;

/**
 * 雇主订单列表：名称、状态、预算与报名人数、发布日期。
 */
public class EmployerOrderAdapter extends OrderPageAdapter<EmployerOrder> {

    public EmployerOrderAdapter(Context context) {
        super(context);
    }

    @Override
    String[] texts(EmployerOrder o) {
        // The applicant count is appended only when non-null: budget "800" and applyNum "3" give
        // "预算 800  报名 3 人".
        return new String[]{o.getOrderName(), o.getStatusDesc(),
                "预算 " + (o.getBudget() == null ? "" : o.getBudget()) + (o.getApplyNum() == null ? "" : "  报名 " + o.getApplyNum() + " 人"),
                date(o.getPublishDate())};
    }
}
