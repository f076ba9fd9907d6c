/*
 * Ends the pull-to-refresh on the favorite messages list after a reload.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteMessagesFragment;

/**
 * 收藏的消息重读之后：收起下拉刷新头（mode 0）。
 */
public class RefreshRunnable implements Runnable {

    private final MyFavoriteMessagesFragment fragment;
    private final byte mode;

    public RefreshRunnable(MyFavoriteMessagesFragment fragment, byte mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Only mode 0 does anything, and a missing list view is skipped.
        if (mode == 0 && fragment.refreshListView != null) {
            fragment.refreshListView.onRefreshComplete();
        }
    }
}
