/*
 * The count is set only in the constructor and read back through getCount.
 */
package unnamed;

/**
 * 桌面角标数的增量。
 */
public class BadgeCountEvent {

    private int count;

    public BadgeCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
