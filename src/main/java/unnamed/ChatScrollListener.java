/*
 * Scroll listener for the message list of a BaseChatFragment: reaching the top loads older
 * messages, and scrolling the first unread row into view hides the new-message tip.
 */
package unnamed;

import android.widget.AbsListView;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;

/**
 * 消息列表滚动：停在最上面时载入更早的消息；滚到看得见第一条未读时收起“N条新消息”提示。
 */
public class ChatScrollListener implements AbsListView.OnScrollListener {

    private final BaseChatFragment fragment;

    public ChatScrollListener(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This is checked only when scrolling stops, so one load is requested per stop at the top
        // rather than on every scroll frame.
        if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0) {
            BaseChatFragment.loadMoreIfAtTop(fragment);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int unread = BaseChatFragment.getUnreadCount(fragment);
        // With 50 rows and 15 unread, the tip hides once the first visible index is 35 or less.
        // Unread counts of 10 or fewer are left alone here.
        if (unread > 10 && firstVisibleItem <= totalItemCount - unread) {
            BaseChatFragment.getAQuery(fragment).id(ChatViews.NEW_MESSAGE_TIP).gone();
        }
    }
}
