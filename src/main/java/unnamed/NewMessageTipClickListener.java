package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;

/**
 * 点“N条新消息”提示：跳到第一条未读消息（首屏载入了未读数 + 2 条，最上面两条是已读的），提示收起。
 */
public class NewMessageTipClickListener implements View.OnClickListener {

    private final BaseChatFragment fragment;

    public NewMessageTipClickListener(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int unread = BaseChatFragment.getUnreadCount(fragment);
        // Unread messages are the last rows, so the first unread row is count minus unread; for
        // example, 12 rows with 10 unread selects row 2.
        int first = fragment.getAdapter().getCount() - unread;
        // Clamped at 0 in case the unread count exceeds the loaded rows.
        fragment.listView.setSelection(Math.max(first, 0));
        BaseChatFragment.getAQuery(fragment).id(ChatViews.NEW_MESSAGE_TIP).gone();
    }
}
