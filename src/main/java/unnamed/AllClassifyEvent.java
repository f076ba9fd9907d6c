/*
 * Holds the outcome of a full service-category refresh: success() sets the flag true, fail()
 * leaves it at its default false, and isSuccess() reads it back.
 */
package unnamed;

/**
 * 服务分类全表请求的结果。
 */
public class AllClassifyEvent {

    private boolean success;

    public static AllClassifyEvent success() {
        AllClassifyEvent e = new AllClassifyEvent();
        e.success = true;
        return e;
    }

    public static AllClassifyEvent fail() {
        return new AllClassifyEvent();
    }

    public boolean isSuccess() {
        return success;
    }
}
