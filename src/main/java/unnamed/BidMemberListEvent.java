/*
 * Carries one bid member list request result: a success flag, the sync marker, the members and a
 * message. All four are final and set only in the constructor.
 */
package unnamed;

import com.fensaro.jf.mobile.model.BidMember;

import java.util.List;

/**
 * 订单报名人列表的请求结果：sync 为服务器给的同步标记（-1 为全量），失败时带提示。
 */
public class BidMemberListEvent {

    private final boolean success;
    private final int sync;
    private final List<BidMember> members;
    private final String message;

    public BidMemberListEvent(boolean success, int sync, List<BidMember> members, String message) {
        this.success = success;
        this.sync = sync;
        this.members = members;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getSync() {
        return sync;
    }

    /**
     * Returns the list that was passed in, not a copy, so a receiver's changes are visible to
     * everyone holding it.
     */
    public List<BidMember> getOrderBidMembers() {
        return members;
    }

    public String getMessage() {
        return message;
    }
}
