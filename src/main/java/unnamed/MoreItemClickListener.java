/*
 * A grid click handler. It reads the tapped classification from the fragment's "more" adapter by
 * position and asks the fragment, through a static helper, to open the shop list for that
 * classification.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.fragment.ServiceMarketClassifyFragment;

/**
 * 右侧“更多”分类格子：按该分类打开店铺页。
 */
public class MoreItemClickListener implements AdapterView.OnItemClickListener {

    private final ServiceMarketClassifyFragment fragment;

    public MoreItemClickListener(ServiceMarketClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServiceMarketClassifyFragment.openShopByClassify(fragment,
                ServiceMarketClassifyFragment.getMoreAdapter(fragment).getItem(position));
    }
}
