package unnamed;

import android.content.Context;

/**
 * 新建求助页的求助对象格子：同 NotifyContactAdapter。
 */
public class MemberAdapter extends NotifyContactAdapter {

    public MemberAdapter(Context context) {
        super(context);
    }
}
