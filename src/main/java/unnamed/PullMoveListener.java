/*
 * Pull-move callback that toggles a bar in the fragment's view by pull distance; the public
 * constructor targets top_bar of a MineListFragment.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.MineListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表式“我”页面被往下拉时，顶上的标题栏让开（隐藏），松回原位再显出来。
 */
public class PullMoveListener implements PullToRefreshBase.OnPullMoveListener {

    private final Fragment fragment;
    private final int barId;

    public PullMoveListener(MineListFragment fragment) {
        this(fragment, R.id.top_bar);
    }

    protected PullMoveListener(Fragment fragment, int barId) {
        this.fragment = fragment;
        this.barId = barId;
    }

    @Override
    public void onPullMove(int distance) {
        View root = fragment.getView();
        // No root view means the fragment's view is gone, and then nothing is changed.
        View bar = root == null ? null : root.findViewById(barId);
        if (bar != null) {
            // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift
            // during the pull.
            bar.setVisibility(distance > 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
