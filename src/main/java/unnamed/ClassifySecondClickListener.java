/*
 * Search-box handler on the category page: a click opens ServiceMarketSearchFragment through
 * Navigator, passing along no state from the category page.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.ServiceMarketClassifyFragment;
import com.fensaro.jf.mobile.fragment.ServiceMarketSearchFragment;

/**
 * 分类页标题栏的第二个按钮（搜索框）：打开服务市场搜索页。
 */
public class ClassifySecondClickListener implements View.OnClickListener {

    private final ServiceMarketClassifyFragment fragment;

    public ClassifySecondClickListener(ServiceMarketClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Navigator.goFragment(ServiceMarketSearchFragment.class);
    }
}
