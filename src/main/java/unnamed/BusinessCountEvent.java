/*
 * Result of the today's-business-count request. Use the factories: success() sets the flag, and
 * fail() leaves it at its default of false.
 */
package unnamed;

/**
 * 今日商机数请求的结果。
 */
public class BusinessCountEvent {

    private boolean success;

    public static BusinessCountEvent success() {
        BusinessCountEvent e = new BusinessCountEvent();
        e.success = true;
        return e;
    }

    public static BusinessCountEvent fail() {
        return new BusinessCountEvent();
    }

    public boolean isSuccess() {
        return success;
    }
}
