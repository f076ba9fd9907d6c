/*
 * Builder-style result event for a shop list sync, with chained setters for outcome, belong and
 * timeStamp. Any field left unset reads as false or 0.
 */
package unnamed;

/**
 * 收藏/足迹中店铺列表同步的结果。
 */
public class FvOrFpShopEvent implements FootprintListEvent {

    private int belong;
    private long timeStamp;

    public int getBelong() {
        return belong;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    private boolean success;

    public FvOrFpShopEvent success() {
        this.success = true;
        return this;
    }

    /**
     * Used to mark failure in a chain even though success starts false.
     */
    public FvOrFpShopEvent fail() {
        this.success = false;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public FvOrFpShopEvent belong(int belong) {
        this.belong = belong;
        return this;
    }

    public FvOrFpShopEvent timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

}
