package unnamed;

import com.fensaro.jf.mobile.model.EmployeeOrder;

import java.util.List;

/**
 * 服务商订单一页的请求结果：所属状态页签、页码、这一页的订单。
 */
public class EmployeeOrdersEvent {

    private final boolean success;
    private final int orderTab;
    private final int pageNum;
    private final List<EmployeeOrder> list;

    public EmployeeOrdersEvent(boolean success, int orderTab, int pageNum, List<EmployeeOrder> list) {
        this.success = success;
        this.orderTab = orderTab;
        this.pageNum = pageNum;
        this.list = list;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getOrderTab() {
        return orderTab;
    }

    public int getPageNum() {
        return pageNum;
    }

    public List<EmployeeOrder> getEmployeeListData() {
        return list;
    }
}
