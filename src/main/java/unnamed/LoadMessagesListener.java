/*
 * Applies one page of loaded chat messages, oldest first, to the chat screen once the pull-down
 * header has finished collapsing. LoadMessagesTask hands the page to onLoaded. A first load fills
 * the list and reports how many messages arrived. A later load prepends the older messages. Both
 * paths then clear the loading flag and notify the fragment.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;
import com.fensaro.jf.mobile.model.message.UIMessage;

import java.util.List;

/**
 * 一页消息载入完（从早到晚）：首屏放进列表并滚到最后一条，告诉聊天页首屏有几条、向服务器要历史是否成功
 * （onHistoryLoaded）；往前翻的放到最前面，停在原来看的那条上；下拉头收回后才放，然后清掉载入中标记，
 * 告诉聊天页（onLoadMessages）。
 */
public class LoadMessagesListener {

    private final BaseChatFragment fragment;
    private final LoadMessagesTask task;
    /**
     * Start time of the page exactly as the caller gave it, possibly null, passed back unchanged
     * to onLoadMessages.
     */
    private final Long time;
    private final boolean after;
    private final boolean firstLoad;

    public LoadMessagesListener(BaseChatFragment fragment, LoadMessagesTask task, Long time, boolean after, int count,
            boolean firstLoad) {
        this.fragment = fragment;
        this.task = task;
        this.time = time;
        this.after = after;
        this.firstLoad = firstLoad;
    }

    public void onLoaded(final List<UIMessage> messages) {
        // All list work runs inside the callback given to onRefreshComplete, so it happens only
        // after the header has been collapsed.
        BaseChatFragment.getPullDownView(fragment).onRefreshComplete(new Runnable() {
            @Override
            public void run() {
                ChatMessageAdapter adapter = fragment.getAdapter();
                if (firstLoad) {
                    adapter.addLatest(messages);
                    BaseChatFragment.selectLast(fragment);
                    BaseChatFragment.historyLoaded(fragment, (long) messages.size(), task.isRemoteOk());
                } else if (!messages.isEmpty()) {
                    adapter.addOlder(messages);
                    // The prepended messages take positions 0 to size-1, so selecting index size
                    // keeps the message that was on top in view; for example, 20 older messages
                    // move the old top to index 20.
                    fragment.listView.setSelection(messages.size());
                }
                // Reached on every path, including an empty older page, so the loading flag is
                // always cleared.
                BaseChatFragment.resetLoading(fragment, false);
                fragment.onLoadMessages(time, after);
            }
        });
    }
}
