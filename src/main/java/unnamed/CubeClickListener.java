/*
 * Click handler for market cube cells. The clicked view's tag carries the MarketCube, and its url
 * and title are opened through Navigator.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.ServiceMarketFragment;
import com.fensaro.jf.mobile.model.MarketCube;

/**
 * 服务市场魔方的一格被点：打开这格（视图的 tag）的地址，标题为格子标题。
 */
public class CubeClickListener implements View.OnClickListener {

    private final ServiceMarketFragment fragment;

    public CubeClickListener(ServiceMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MarketCube cube = (MarketCube) v.getTag();
        // Skipped when the view has no cube or the fragment is no longer added.
        if (cube != null && fragment.isAdded()) {
            Navigator.go(cube.getUrl(), cube.getTitle());
        }
    }
}
