/*
 * Opens the detail web page for the bid identified by bookId, using the chat fragment's activity,
 * when the order chat header is clicked.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;

/**
 * 订单聊天头部（投标方卡片）：打开这次投标的详情网页。
 */
public class OrderChatClickListener implements View.OnClickListener {

    private final GroupchatFragment fragment;
    private final String bookId;

    public OrderChatClickListener(GroupchatFragment fragment, String bookId) {
        this.fragment = fragment;
        this.bookId = bookId;
    }

    @Override
    public void onClick(View v) {
        Navigator.goWeb(fragment.getActivity(), AppConfig.getBidDetailUrl(bookId));
    }
}
