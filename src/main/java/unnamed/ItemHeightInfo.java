/*
 * A subclass that only narrows the constructor argument to MineListFragment; it adds no fields or
 * behaviour.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.MineListFragment;

/**
 * 列表式“我”页面里一行的高度和顶边，同 ItemHeight。
 */
public class ItemHeightInfo extends ItemHeight {

    public ItemHeightInfo(MineListFragment fragment) {
        super(fragment);
    }
}
