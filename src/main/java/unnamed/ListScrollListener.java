/*
 * Subclass that fixes the view id passed to MineFakeScrollListener to R.id.alpha_view for a
 * MineListFragment.
 */
package unnamed;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.MineListFragment;

/**
 * 列表式“我”页面滚动时：同 MineFakeScrollListener，头像一栏滚出去多少，标题栏的遮罩就显出多少。
 */
public class ListScrollListener extends MineFakeScrollListener {

    public ListScrollListener(MineListFragment fragment) {
        super(fragment, R.id.alpha_view);
    }
}
