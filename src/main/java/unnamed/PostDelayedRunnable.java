/*
 * Runnable posted after the input bar opens. It scrolls the tapped list item so that its top sits
 * at the list height minus the given view's height.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;

/**
 * 打开输入栏后把点的那一条滚到列表可见区（列表头之后的位置，条目底边贴着输入栏上沿）。
 */
public class PostDelayedRunnable implements Runnable {

    private final RQDBaseListFragment fragment;
    private final View view;
    private final int itemPosition;

    public PostDelayedRunnable(RQDBaseListFragment fragment, View view, int itemPosition) {
        this.fragment = fragment;
        this.view = view;
        this.itemPosition = itemPosition;
    }

    @Override
    public void run() {
        // The list may already be gone when this delayed runnable runs; in that case nothing is
        // scrolled.
        android.widget.ListView listView = RQDBaseListFragment.getListView(fragment);
        if (listView == null) {
            return;
        }
        // For example, a 1200 px list and a 400 px view place the item at 800 px from the top; a
        // null view gives the full height, and a negative result is clamped to 0.
        int offset = listView.getHeight() - (view == null ? 0 : view.getHeight());
        // Header rows count as positions in the list, so they are added to the adapter-based
        // index.
        listView.setSelectionFromTop(itemPosition + listView.getHeaderViewsCount(), Math.max(offset, 0));
    }
}
