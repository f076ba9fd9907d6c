/*
 * A plain mutable holder for a row's height and top, both public and starting at 0.
 */
package unnamed;

import android.support.v4.app.Fragment;

/**
 * 列表里一行的高度和顶边（像素），算滚动距离用；没量过的行都为 0。
 */
public class ItemHeight {

    public int height;
    public int top;

    public ItemHeight(Fragment fragment) {
    }
}
