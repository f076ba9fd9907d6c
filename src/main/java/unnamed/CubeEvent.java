/*
 * Result flag of a cube request. success() sets it to true, while fail() leaves the field at its
 * default of false.
 */
package unnamed;

/**
 * 服务市场魔方（宫格）请求的结果。
 */
public class CubeEvent {

    private boolean success;

    public static CubeEvent success() {
        CubeEvent e = new CubeEvent();
        e.success = true;
        return e;
    }

    public static CubeEvent fail() {
        return new CubeEvent();
    }

    public boolean isSuccess() {
        return success;
    }
}
