/*
 * Adds nothing to MineRefreshListener; it only narrows the constructor argument to a
 * MineListFragment.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.MineListFragment;

/**
 * 列表式“我”页面的下拉刷新，同 MineRefreshListener。
 */
public class PullRefreshListener extends MineRefreshListener {

    public PullRefreshListener(MineListFragment fragment) {
        super(fragment);
    }
}
