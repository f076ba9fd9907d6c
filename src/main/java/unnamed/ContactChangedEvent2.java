/*
 * Names, by jid, the single contact whose details changed.
 */
package unnamed;

/**
 * 某个联系人资料变化，需要重新取。
 */
public class ContactChangedEvent2 {

    private String jid;

    public ContactChangedEvent2(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }
}
