/*
 * Adds no behaviour; it only forwards the layout id and icon size to MineGridAdapter.
 */
package unnamed;

import android.app.Activity;

/**
 * 未登录的格子式“我”页面下方的格子：同 MineGridAdapter。
 */
public class ConversationAdapter extends MineGridAdapter {

    public ConversationAdapter(Activity activity, int layoutId, int iconSize) {
        super(activity, layoutId, iconSize);
    }
}
