/*
 * Implements PullMoveListener2 for the service market page by toggling title_bar visibility from
 * the header's visible height.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ServiceMarketFragment;

/**
 * 服务市场下拉时：刷新头露出来就把盖在列表上的标题栏藏起，收回后再显示。
 */
public class PullMoveListenerImpl implements PullMoveListener2 {

    private final ServiceMarketFragment fragment;

    public PullMoveListenerImpl(ServiceMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullMove(int visibleHeight) {
        if (fragment.getView() != null) {
            // INVISIBLE keeps the bar's layout space; only a height of 0 or less shows it again.
            fragment.getView().findViewById(R.id.title_bar).setVisibility(visibleHeight > 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
