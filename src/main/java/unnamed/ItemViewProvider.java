/*
 * A contract for rows of one message type: newView inflates the row, and bindView fills such a
 * view with one message.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天列表里一种消息的行视图提供者（由消息的 getItemViewProvider 给出）：做出这种消息的行内容，再把一条消息绑上去。
 */
public interface ItemViewProvider {

    View newView(LayoutInflater inflater, ViewGroup parent);

    void bindView(View view, UIMessage message);
}
