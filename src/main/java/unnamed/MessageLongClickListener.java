/*
 * Long-press handler with two modes, picked by the constructor. In a chat it copies text messages;
 * on the favorites page it asks before deleting the pressed favorite. Each constructor sets
 * exactly one of the two fragment fields, and a non-null chat field selects chat mode.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;
import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteMessagesFragment;
import com.fensaro.jf.mobile.manager.MyFavoritesListManager;
import com.fensaro.jf.mobile.model.Favorite;
import com.fensaro.jf.mobile.model.message.TextMessage;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 长按一条消息。收藏的消息：确认后删掉（列表随 FavoriteChangedEvent 重读，删除随后同步到服务器）。
 * 聊天页里的文字消息：文字复制到剪贴板。
 */
public class MessageLongClickListener implements AdapterView.OnItemLongClickListener {

    private final MyFavoriteMessagesFragment fragment;
    private final BaseChatFragment chat;

    public MessageLongClickListener(MyFavoriteMessagesFragment fragment) {
        this.fragment = fragment;
        this.chat = null;
    }

    public MessageLongClickListener(BaseChatFragment chat) {
        this.fragment = null;
        this.chat = chat;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Taken from the adapter by raw position; final so the dialog callback can use it.
        final Object item = parent.getAdapter().getItem(position);
        if (chat != null) {
            if (!(item instanceof TextMessage)) {
                // Returning false leaves the long press unhandled for messages other than text.
                return false;
            }
            ClipboardManager clipboard = (ClipboardManager) chat.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The text is converted from HTML before copying, so the clipboard gets the rendered
            // text.
            clipboard.setPrimaryClip(ClipData.newPlainText("message", StringUtils.fromHtml(((TextMessage) item).getText())));
            Toaster.showShort(chat.getActivity(), "已复制");
            // True marks the long press as consumed.
            return true;
        }
        if (!(item instanceof Favorite)) {
            // Rows that are not Favorites are left unhandled.
            return false;
        }
        Navigator.confirm(fragment.getActivity(), "确定删除这条收藏？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only when the user confirms the dialog.
                MyFavoritesListManager.getInstance().delete((Favorite) item);
            }
        });
        // Consumed at once, before the user answers the dialog.
        return true;
    }
}
