/*
 * Switches the project fragment's ViewPager from its tab views: tabMenu1 goes to page 0, tabMenu3
 * goes to page 1, and clicks on any other view are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.ProjectTabFragment;

/**
 * 我的项目的两个页签：第一个（tabMenu1）翻到进行中，第三个（tabMenu3，第二个隐藏）翻到已完成。
 */
public class TabClickListener implements View.OnClickListener {

    private final ProjectTabFragment fragment;

    public TabClickListener(ProjectTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The pager is looked up on every click, and the fragment view is not null-checked, so
        // these clicks must only arrive while that view exists.
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.view_pager);
        if (v.getId() == R.id.tabMenu1) {
            pager.setCurrentItem(0);
        } else if (v.getId() == R.id.tabMenu3) {
            pager.setCurrentItem(1);
        }
    }
}
