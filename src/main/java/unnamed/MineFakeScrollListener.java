/*
 * Fades a bar in as the list scrolls, driven by how far the first row has moved up; subclasses can
 * pass another bar id.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.fensaro.jf.mobile.R;
import android.support.v4.app.Fragment;

import com.fensaro.jf.mobile.fragment.MineFakeFragment;

/**
 * 未登录的“我”页面滚动时：头像一栏滚出去多少，顶上的标题栏就显出多少（滚过头像一栏后完全显出）。
 */
public class MineFakeScrollListener implements AbsListView.OnScrollListener {

    private final Fragment fragment;
    private final int barId;

    public MineFakeScrollListener(MineFakeFragment fragment) {
        // The logged-out Mine page fades its header view.
        this(fragment, R.id.header);
    }

    /** barId：随滚动显出的标题栏（或其遮罩）视图 */
    protected MineFakeScrollListener(Fragment fragment, int barId) {
        this.fragment = fragment;
        this.barId = barId;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        // Looked up on every scroll and used without a null check, so the id must exist in the
        // fragment's view.
        View header = root.findViewById(barId);
        // Past the first row the bar stays fully shown.
        float alpha = 1f;
        View first = view.getChildAt(0);
        if (firstVisibleItem == 0 && first != null && first.getHeight() > 0) {
            // Share of the first row scrolled off: a 200 px row whose top is at -50 gives 0.25,
            // capped at 1.
            alpha = Math.min(1f, -first.getTop() / (float) first.getHeight());
        } else if (firstVisibleItem == 0) {
            // When there is no first child yet, or it has no height, the bar is hidden.
            alpha = 0f;
        }
        header.setAlpha(alpha);
    }
}
