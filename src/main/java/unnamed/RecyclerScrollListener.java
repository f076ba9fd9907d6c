/*
 * Watches the service list. When scrolling stops on the last item and more pages exist, it loads
 * the next page, and it shows or hides the back-to-top tip by the first visible position.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ServiceListFragment;

/**
 * 服务列表滚动：停在最后一项时（还有更多）取下一页；滚过前几项后显示“回到顶部”，回到前面藏起。
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The tip shows once the first visible position passes this, that is from position 7 on.
     */
    private static final int TOP_TIP_POSITION = 6;

    private final ServiceListFragment fragment;

    public RecyclerScrollListener(ServiceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Paging is checked only when scrolling stops, not on every scroll step.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // A missing adapter counts as empty, and an empty list never loads.
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        // For example, with 20 items, position 19 being visible counts as the end; a next page
        // loads only if the fragment still has more.
        if (count > 0 && lm.findLastVisibleItemPosition() >= count - 1 && ServiceListFragment.isHasMore(fragment)) {
            ServiceListFragment.loadNextPage(fragment);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Checked on every scroll, so the tip follows the position in both directions.
        if (lm.findFirstVisibleItemPosition() > TOP_TIP_POSITION) {
            ServiceListFragment.getFirstQuery(fragment).id(R.id.tip_back_to_content_top).visible();
        } else {
            ServiceListFragment.getSecondQuery(fragment).id(R.id.tip_back_to_content_top).gone();
        }
    }
}
