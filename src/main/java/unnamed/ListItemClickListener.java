/*
 * Adds nothing to MineFakeItemClickListener; it only narrows the constructor argument to a
 * MineListFragment.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.MineListFragment;

/**
 * 列表式“我”页面点一行会话：同 MineFakeItemClickListener，打开它的地址（表头几栏不算）。
 */
public class ListItemClickListener extends MineFakeItemClickListener {

    public ListItemClickListener(MineListFragment fragment) {
        super(fragment);
    }
}
