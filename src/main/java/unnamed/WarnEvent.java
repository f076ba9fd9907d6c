/*
 * Immutable result of a warning-list request, set once in the constructor; the query methods turn
 * the stored codes into yes/no answers.
 */
package unnamed;

/**
 * 预警列表请求的结果：发起处（FROM_CMD 服务器指令 / FROM_FRAGMENT 页面刷新）、所属订单或项目、成败与提示。
 */
public class WarnEvent {

    /**
     * Only these two values of from are recognised; any other value makes both isFromCmd and
     * isFromFragment false.
     */
    public static final int FROM_CMD = 1;
    public static final int FROM_FRAGMENT = 2;

    private final int from;
    /**
     * Compared against TeamWorkManager's BELONG_ORDER and BELONG_PROJECT; id is handed out by
     * getOrderId or getProjectId only when the matching type is set.
     */
    private final int belongType;
    private final String id;
    private final boolean success;
    private final String message;

    public WarnEvent(int from, int belongType, String id, boolean success, String message) {
        this.from = from;
        this.belongType = belongType;
        this.id = id;
        this.success = success;
        this.message = message;
    }

    public boolean isFromCmd() {
        return from == FROM_CMD;
    }

    public boolean isFromFragment() {
        return from == FROM_FRAGMENT;
    }

    public boolean isBelongOrder() {
        return belongType == com.fensaro.jf.mobile.manager.TeamWorkManager.BELONG_ORDER;
    }

    public boolean isBelongProject() {
        return belongType == com.fensaro.jf.mobile.manager.TeamWorkManager.BELONG_PROJECT;
    }

    /** 所属订单号；不属订单时为 null */
    public String getOrderId() {
        return isBelongOrder() ? id : null;
    }

    /** 所属项目号；不属项目时为 null */
    public String getProjectId() {
        return isBelongProject() ? id : null;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
