/*
 * Builder-style result event for a service list sync, in which each chained call sets one field
 * and returns this. An event that is never marked reads as failed, with belong and timeStamp at 0.
 */
package unnamed;

/**
 * 收藏/足迹中服务列表同步的结果。
 */
public class FvOrFpServiceEvent implements FootprintServicesLoadEvent {

    private int belong;
    private long timeStamp;

    public int getBelong() {
        return belong;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    private boolean success;

    public FvOrFpServiceEvent success() {
        this.success = true;
        return this;
    }

    /**
     * Sets the outcome explicitly in a chain; the default is already false.
     */
    public FvOrFpServiceEvent fail() {
        this.success = false;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public FvOrFpServiceEvent belong(int belong) {
        this.belong = belong;
        return this;
    }

    public FvOrFpServiceEvent timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

}
