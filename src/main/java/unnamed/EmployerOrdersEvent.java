package unnamed;

import com.fensaro.jf.mobile.model.EmployerOrder;

import java.util.List;

/**
 * 雇主订单一页的请求结果：所属状态页签、页码、这一页的订单。
 */
public class EmployerOrdersEvent {

    private final boolean success;
    private final int orderTab;
    private final int pageNum;
    private final List<EmployerOrder> list;

    public EmployerOrdersEvent(boolean success, int orderTab, int pageNum, List<EmployerOrder> list) {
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

    public List<EmployerOrder> getEmployerListData() {
        return list;
    }
}
