/*
 * A result flag event: success() sets the flag true, while fail() and plain construction leave it
 * false.
 */
package unnamed;

/**
 * 邀请统计请求的结果。
 */
public class InviteStatEvent {

    private boolean success;

    public static InviteStatEvent success() {
        InviteStatEvent e = new InviteStatEvent();
        e.success = true;
        return e;
    }

    public static InviteStatEvent fail() {
        return new InviteStatEvent();
    }

    public boolean isSuccess() {
        return success;
    }
}
