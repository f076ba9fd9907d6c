/*
 * Applies a pick from the shop sort menu to the fragment's current tab. It clears that tab's
 * volume-sorted flag, stores the chosen index, refreshes the sort tab header and runs a new
 * search.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.ShopFragment;
import com.fensaro.jf.mobile.model.ShopPopup;

/**
 * 店铺页排序选单选了一项：当前页签按它排序（不再按销量），重新搜第一页。
 */
public class SortItemClickListener implements SortItemClickedListener {

    private final ShopFragment fragment;

    public SortItemClickListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSortItemClicked(int position, ShopPopup item) {
        // The tab index is read once, so all three state changes land on the same tab.
        int tab = ShopFragment.getCurrentTab(fragment);
        ShopFragment.setVolumeSorted(fragment, tab, false);
        ShopFragment.setSelectedSortIndex(fragment, tab, position);
        ShopFragment.switchSortTab(fragment, tab);
        // The search runs last so that it sees the new sort index.
        fragment.doSearch();
    }
}
