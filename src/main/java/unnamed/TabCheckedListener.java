/*
 * Keeps the orders fragment's ViewPager in step with its tab radio group: the checked button's
 * child index becomes the page index.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.OrdersFragment;

/**
 * 我的订单标题栏的页签按钮：选中第 i 个按钮时页面翻到第 i 页。
 */
public class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final OrdersFragment fragment;

    public TabCheckedListener(OrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // indexOfChild returns -1 when findViewById finds nothing, for example after clearCheck,
        // hence the guard. A detached fragment view is skipped too.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index >= 0 && fragment.getView() != null) {
            ((ViewPager) fragment.getView().findViewById(R.id.view_pager)).setCurrentItem(index);
        }
    }
}
