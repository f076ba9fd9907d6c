/*
 * Mutable notification holder. done starts true, so a new instance counts as nothing pending.
 * clone is a shallow field copy.
 */
package unnamed;

/**
 * 待发出的通知：标题、内容、滚动提示、通知 id、点开后打开的地址；done 表示已经发出（或不要发出）。
 */
public class NotifyData implements Cloneable {

    public String title;
    public String contentText;
    public String ticker;
    public int id;
    public String url;
    public boolean done = true;

    @Override
    public NotifyData clone() throws CloneNotSupportedException {
        return (NotifyData) super.clone();
    }
}
