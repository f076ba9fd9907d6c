/*
 * Immutable result of fetching order or team members; all three values are set once in the
 * constructor and only read afterwards.
 */
package unnamed;

/**
 * 订单或项目团队成员取回的结果：成败、提示；memberMark 为真时本地成员表已换成服务器的。
 */
public class MemberEvent {

    private final boolean success;
    private final boolean memberMark;
    private final String message;

    public MemberEvent(boolean success, boolean memberMark, String message) {
        this.success = success;
        this.memberMark = memberMark;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean getMemberMark() {
        return memberMark;
    }

    public String getMessage() {
        return message;
    }
}
