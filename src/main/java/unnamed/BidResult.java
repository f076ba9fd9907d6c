/*
 * Immutable result of an operation on one bid, holding only whether it succeeded.
 */
package unnamed;

/**
 * 对一个投标的操作（入围 / 取消入围）的结果。
 */
public class BidResult {

    private final boolean success;

    public BidResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
