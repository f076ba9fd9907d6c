/*
 * Records whether offline message sync has finished; setComplete returns the event so calls can be
 * chained.
 */
package unnamed;

/**
 * 离线消息同步状态。
 */
public class SyncStateEvent {

    private boolean complete;

    public boolean isComplete() {
        return complete;
    }

    public SyncStateEvent setComplete(boolean complete) {
        this.complete = complete;
        return this;
    }

}
