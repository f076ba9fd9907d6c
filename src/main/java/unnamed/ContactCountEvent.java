package unnamed;

/**
 * 新朋友请求计数。
 */
public class ContactCountEvent {

    private int count;

    public int getCount() {
        return count;
    }

    public ContactCountEvent plus() {
        count++;
        return this;
    }

}
