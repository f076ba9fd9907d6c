package unnamed;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;
import com.fensaro.jf.mobile.model.message.UIMessage;

import java.util.List;

/**
 * 一页消息载入完（从早到晚）：首屏放进列表并滚到最后一条；往前翻的放到最前面，停在原来看的那条上；
 * 下拉头收回后才放，然后清掉载入中标记，告诉聊天页（onLoadMessages）。
 */
public class LoadMessagesListener {

    private final BaseChatFragment fragment;
    private final Long time;
    private final boolean after;
    private final boolean firstLoad;

    public LoadMessagesListener(BaseChatFragment fragment, LoadMessagesTask task, Long time, boolean after, int count,
            boolean firstLoad) {
        this.fragment = fragment;
        this.time = time;
        this.after = after;
        this.firstLoad = firstLoad;
    }

    public void onLoaded(final List<UIMessage> messages) {
        BaseChatFragment.getPullDownView(fragment).onRefreshComplete(new Runnable() {
            @Override
            public void run() {
                ChatMessageAdapter adapter = fragment.getAdapter();
                if (firstLoad) {
                    adapter.addLatest(messages);
                    BaseChatFragment.selectLast(fragment);
                } else if (!messages.isEmpty()) {
                    adapter.addOlder(messages);
                    fragment.listView.setSelection(messages.size());
                }
                BaseChatFragment.resetLoading(fragment, false);
                fragment.onLoadMessages(time, after);
            }
        });
    }
}
