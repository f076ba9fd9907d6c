/*
 * On a tab header click, looks up the title's index through ShopFragment.indexOfTab and moves the
 * fragment's main ViewPager to that page. The title is fixed at construction, so each tab gets its
 * own listener.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ShopFragment;

/**
 * 店铺页的页签（服务 / 服务商）：翻到标题对应的页。
 */
public class SortTabClickListener implements View.OnClickListener {

    private final ShopFragment fragment;
    private final String title;

    public SortTabClickListener(ShopFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        ((ViewPager) fragment.$.id(R.id.main_pager).getView()).setCurrentItem(ShopFragment.indexOfTab(fragment, title));
    }
}
