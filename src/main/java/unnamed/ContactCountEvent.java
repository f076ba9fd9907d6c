/*
 * Mutable counter; clean and plus change it in place and return the same instance, so calls can
 * chain.
 */
package unnamed;

/**
 * 新朋友请求计数。
 */
public class ContactCountEvent {

    private int count;

    public int getCount() {
        return count;
    }

    /** 计数清零（看过新朋友页后） */
    public ContactCountEvent clean() {
        count = 0;
        return this;
    }

    public ContactCountEvent plus() {
        count++;
        return this;
    }

}
