/*
 * Adds no behaviour of its own; it only gives the page a separate type.
 */
package unnamed;

import android.content.Context;

/**
 * 新建客户之声页的通知人格子：同 NotifyContactAdapter。
 */
public class NotifyUserGridAdapter extends NotifyContactAdapter {

    public NotifyUserGridAdapter(Context context) {
        super(context);
    }
}
