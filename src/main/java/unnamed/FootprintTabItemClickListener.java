/*
 * Each footprint tab header holds its own title; a click looks up that title's page index in the
 * fragment and moves the pager there.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.footprint.MyFootprintFragment;

/**
 * 足迹页的页签（服务 / 店铺 / 需求）：翻到该页。
 */
public class FootprintTabItemClickListener implements View.OnClickListener {

    private final MyFootprintFragment fragment;
    /**
     * The lookup key, matched against the fragment's tab titles each time the tab is clicked.
     */
    private final String title;

    public FootprintTabItemClickListener(MyFootprintFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        MyFootprintFragment.getViewPager(fragment).setCurrentItem(MyFootprintFragment.indexOfTitle(fragment, title));
    }
}
