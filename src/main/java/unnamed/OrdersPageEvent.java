/*
 * Base for one page of an order request's result, shared by employer and provider orders: success,
 * status tab, page number and that page's orders. list has no getter here and is reachable only
 * within the package.
 */
package unnamed;

import java.util.List;

/**
 * 订单一页的请求结果（雇主、服务商订单共用）：所属状态页签、页码、这一页的订单。
 */
abstract class OrdersPageEvent<T> {

    private final boolean success;
    private final int orderTab;
    private final int pageNum;
    final List<T> list;

    OrdersPageEvent(boolean success, int orderTab, int pageNum, List<T> list) {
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
}
