/*
 * Result of one cooperation order request, carrying the full local sender and receiver order lists
 * and the ids the request deleted. Pages use isFromMyRequest to pick out their own results, then
 * filter the lists by process status.
 */
package unnamed;

import com.fensaro.jf.mobile.model.JFOrder;

import java.util.LinkedList;
import java.util.List;

/**
 * 协同订单请求的结果：flag 为请求的标志（256 雇主、512 服务商，低 8 位为流程状态，0 为全部），带上请求后
 * 本地的全部雇主订单、服务商订单和这次删掉的订单号。
 */
public class OrdersRefreshEvent {

    private final int flag;
    private final boolean success;
    private final String message;
    private final boolean clear;
    private final List<String> deleteOrders;
    private final List<JFOrder> senderOrders;
    private final List<JFOrder> receiverOrders;

    public OrdersRefreshEvent(int flag, boolean success, String message, boolean clear, List<String> deleteOrders,
                              List<JFOrder> senderOrders, List<JFOrder> receiverOrders) {
        this.flag = flag;
        this.success = success;
        this.message = message;
        this.clear = clear;
        this.deleteOrders = deleteOrders;
        this.senderOrders = senderOrders;
        this.receiverOrders = receiverOrders;
    }

    /** 是这个角色、这个流程状态的页面发出的请求 */
    public boolean isFromMyRequest(boolean isSender, int status) {
        // The flag is the role bit, 256 for sender or 512 for receiver, combined with the status;
        // e.g. a receiver page with status 3 matches only flag 515.
        return flag == ((isSender ? 256 : 512) | status);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public boolean isClear() {
        return clear;
    }

    public List<String> getDeleteOrders() {
        return deleteOrders;
    }

    public List<JFOrder> getSenderJFOrders() {
        return senderOrders;
    }

    public List<JFOrder> getReceiverJFOrders() {
        return receiverOrders;
    }

    public LinkedList<JFOrder> getSenderOrders(int status) {
        return byStatus(senderOrders, status);
    }

    public LinkedList<JFOrder> getReceiverOrders(int status) {
        return byStatus(receiverOrders, status);
    }

    /**
     * Keeps orders whose process status equals status exactly; a null status never matches, and
     * status 0 matches only orders stored with 0.
     */
    private static LinkedList<JFOrder> byStatus(List<JFOrder> orders, int status) {
        // A new list on each call, so callers can change it without touching the event's lists.
        LinkedList<JFOrder> out = new LinkedList<JFOrder>();
        for (JFOrder order : orders) {
            if (Integer.valueOf(status).equals(order.getProcessStatus())) {
                out.add(order);
            }
        }
        return out;
    }
}
