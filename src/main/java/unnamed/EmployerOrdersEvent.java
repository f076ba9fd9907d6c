/*
 * Adds only a typed getter over OrdersPageEvent's list; success, tab and page number are handled
 * by the base constructor.
 */
package unnamed;

import com.fensaro.jf.mobile.model.EmployerOrder;

import java.util.List;

/**
 * 雇主订单一页的请求结果。
 */
public class EmployerOrdersEvent extends OrdersPageEvent<EmployerOrder> {

    public EmployerOrdersEvent(boolean success, int orderTab, int pageNum, List<EmployerOrder> list) {
        super(success, orderTab, pageNum, list);
    }

    public List<EmployerOrder> getEmployerListData() {
        return list;
    }
}
