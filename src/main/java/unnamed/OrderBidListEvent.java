/*
 * Signals that a refresh of one order's bid list has finished and whether it succeeded. It carries
 * the order id so subscribers can ignore other orders.
 */
package unnamed;

/**
 * 一个订单的投标列表已从服务器刷新（或失败）。
 */
public class OrderBidListEvent {

    private final String orderId;
    private final boolean success;

    public OrderBidListEvent(String orderId, boolean success) {
        this.orderId = orderId;
        this.success = success;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isSuccess() {
        return success;
    }
}
