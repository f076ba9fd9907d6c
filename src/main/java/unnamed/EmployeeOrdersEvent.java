/*
 * Adds only a typed getter over OrdersPageEvent's list; success, tab and page number are handled
 * by the base constructor.
 */
package unnamed;

import com.fensaro.jf.mobile.model.EmployeeOrder;

import java.util.List;

/**
 * 服务商订单一页的请求结果。
 */
public class EmployeeOrdersEvent extends OrdersPageEvent<EmployeeOrder> {

    public EmployeeOrdersEvent(boolean success, int orderTab, int pageNum, List<EmployeeOrder> list) {
        super(success, orderTab, pageNum, list);
    }

    public List<EmployeeOrder> getEmployeeListData() {
        return list;
    }
}
