/*
 * Builder-style result event for a requirement list sync. success, fail, belong and timeStamp each
 * set one field and return this so calls chain; fields that are never set stay false or 0.
 */
package unnamed;

/**
 * 收藏/足迹中需求列表同步的结果。
 */
public class FvOrFpRequirementEvent implements FootprintRequirementsLoadEvent {

    private int belong;
    private long timeStamp;

    public int getBelong() {
        return belong;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    private boolean success;

    public FvOrFpRequirementEvent success() {
        this.success = true;
        return this;
    }

    /**
     * Lets the chain state the failure explicitly, although success already starts as false.
     */
    public FvOrFpRequirementEvent fail() {
        this.success = false;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public FvOrFpRequirementEvent belong(int belong) {
        this.belong = belong;
        return this;
    }

    public FvOrFpRequirementEvent timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

}
