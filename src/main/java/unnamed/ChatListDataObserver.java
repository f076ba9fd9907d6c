/*
 * Watches the order chat list adapter. It shows the empty-list hint when there are no
 * conversations and hides it otherwise.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.conversation.OrderChatListFragment;

/**
 * 订单聊天列表的数据变了：没有会话时显示提示（还没有人报名），有时藏起。
 */
public class ChatListDataObserver extends DataSetObserver {

    private final OrderChatListFragment fragment;

    public ChatListDataObserver(OrderChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        // The view holder may be gone, for example after the view is destroyed; then nothing is
        // updated.
        if (fragment.$ != null) {
            fragment.$.id(R.id.error_text).visibility(fragment.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
