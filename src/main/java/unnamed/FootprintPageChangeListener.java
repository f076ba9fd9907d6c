/*
 * Keeps the footprint page's tabs in step with its pager. During a scroll, the slider under the
 * tabs follows the finger; when a page is selected, the fragment marks that tab and reports a page
 * view.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.footprint.MyFootprintFragment;

/**
 * 足迹页翻页：标出页签，滑块跟着移到该页签下，报页面统计。
 */
public class FootprintPageChangeListener implements MainPagerAdapter.OnExtraPageChangeListener {

    private final MyFootprintFragment fragment;

    public FootprintPageChangeListener(MyFootprintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ImageView slide = MyFootprintFragment.getImageView(fragment);
        LinearLayout tabs = (LinearLayout) MyFootprintFragment.getQuery(fragment).id(R.id.tab_container).getView();
        int count = MyFootprintFragment.getTabTitles(fragment).length;
        if (slide != null && tabs != null && tabs.getWidth() > 0) {
            // The slider moves one tab width per page and is skipped until the container has a
            // width; for example, 3 tabs in 900 px at position 1 with offset 0.5 gives 1.5 × 900 /
            // 3 = 450 px.
            slide.setTranslationX((position + positionOffset) * tabs.getWidth() / count);
        }
    }

    @Override
    public void onExtraPageSelected(int position, int from) {
        MyFootprintFragment.selectTab(fragment, position);
        MyFootprintFragment.trackPage(fragment);
    }
}
