/*
 * Scroll listener for the requirement market list that drives paging and the back-to-top tip.
 */
package unnamed;

import android.widget.AbsListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.RequirementMarketFragment;

/**
 * 需求市场的滚动：滚过前几项后显示“回到顶部”，停在最后一项时取下一页。
 */
public class ScrollListener implements AbsListView.OnScrollListener {

    private final RequirementMarketFragment fragment;

    public ScrollListener(RequirementMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page is requested only when scrolling stops with the last item visible. For
        // example, with 20 items and last visible position 19 it requests one; an empty list never
        // does.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            RequirementMarketFragment.requestNextPage(fragment);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback, so the tip is shown or hidden as soon as the threshold is
        // crossed in either direction.
        if (RequirementMarketFragment.isListScrolledPastThreshold(fragment)) {
            RequirementMarketFragment.getSecondQuery(fragment).id(R.id.tip_back_to_content_top).visible();
        } else {
            RequirementMarketFragment.getThirdQuery(fragment).id(R.id.tip_back_to_content_top).gone();
        }
    }
}
