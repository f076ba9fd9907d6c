/*
 * Item shown in the chat list. Each item supplies the ItemViewProvider that builds and binds its
 * row.
 */
package unnamed;

import android.content.Context;

/**
 * 聊天列表中的一项：给出显示它的行视图。
 */
public interface ChatItem {

    ItemViewProvider getItemViewProvider(Context context);
}
