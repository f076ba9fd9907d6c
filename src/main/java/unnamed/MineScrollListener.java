/*
 * Maps a scroll offset to the alpha of a mask view over the header. A MineGridFakeFragment hands
 * over its header and mask through static accessors. Any other fragment is searched by view id.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.MineGridFakeFragment;
import com.handmark.pulltorefresh.library.CustomScrollView;

/**
 * 格子式“我”页面滚动时：滚过标题栏高度的多少，标题栏的遮罩就显出多少（滚过一个标题栏高后完全显出）。
 */
public class MineScrollListener implements CustomScrollView.OnScrollListener {

    private final Fragment fragment;

    public MineScrollListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(int scrollY) {
        View root = fragment.getView();
        // Scroll callbacks can arrive after the view is torn down; in that case nothing is done.
        if (root == null) {
            return;
        }
        View header;
        View mask;
        if (fragment instanceof MineGridFakeFragment) {
            header = MineGridFakeFragment.getHeaderLayout((MineGridFakeFragment) fragment);
            mask = MineGridFakeFragment.getOverlay((MineGridFakeFragment) fragment);
        } else {
            header = root.findViewById(R.id.rl_header);
            mask = root.findViewById(R.id.view_mask);
        }
        // Example: a header height of 120 with scrollY 60 gives alpha 0.5, and scrollY 200 is
        // capped at 1. Negative overscroll counts as 0. Before layout the height is 0, and then
        // the mask is simply fully shown for any positive scroll.
        int height = header.getHeight();
        mask.setAlpha(height <= 0 ? (scrollY > 0 ? 1f : 0f) : Math.min(1f, Math.max(0, scrollY) / (float) height));
    }
}
