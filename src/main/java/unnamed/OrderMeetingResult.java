/*
 * Immutable result of fetching the meetings of an order or project: success flag, message, the
 * server's meetings and the jids of locally removed meeting groups. The constructor stores the
 * lists as given, null included, so check isSuccess before reading them.
 */
package unnamed;

import com.fensaro.jf.mobile.model.OrderMeeting;

import java.util.List;

/**
 * 订单或项目的会议取回的结果：成败、提示，服务器给的会议和本地删掉的会议群 jid（失败时都为 null）。
 */
public class OrderMeetingResult {

    private final boolean success;
    private final String message;
    private final List<OrderMeeting> orderMeetings;
    private final List<String> deleteOrderMeetings;

    public OrderMeetingResult(boolean success, String message, List<OrderMeeting> orderMeetings, List<String> deleteOrderMeetings) {
        this.success = success;
        this.message = message;
        this.orderMeetings = orderMeetings;
        this.deleteOrderMeetings = deleteOrderMeetings;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<OrderMeeting> getOrderMeetings() {
        return orderMeetings;
    }

    public List<String> getDeleteOrderMeetings() {
        return deleteOrderMeetings;
    }
}
