/*
 * Adds no behaviour; it only forwards the activity and row layout id to ConversationListAdapter.
 */
package unnamed;

import android.app.Activity;

/**
 * 列表式“我”页面的会话行：同 ConversationListAdapter。
 */
public class ConversationAdapter2 extends ConversationListAdapter {

    public ConversationAdapter2(Activity activity, int layoutId) {
        super(activity, layoutId);
    }
}
