/*
 * An event carrying one flag, set at construction, that tells receivers whether the contact
 * refresh must be forced.
 */
package unnamed;

/**
 * 强制（或非强制）刷新联系人。
 */
public class ForceRefreshEvent {

    private boolean force;

    public ForceRefreshEvent(boolean force) {
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }
}
