/*
 * Message list for the chat page, kept in chat-time order from oldest to newest. It uses the
 * caller's LinkedList directly. New messages go in through put, which replaces a message with the
 * same identity or id, or inserts it by time. getView draws each row from the message's own
 * ItemViewProvider and adds sender and send-status lines. A tap on a failed message marks it as
 * sending again and reposts it as a MessageSentEvent.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.message.UIMessage;

import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 聊天页的消息列表（从早到晚）：每行是发送人、内容（由消息的行视图提供者做出并绑定，每种提供者一种行）和发送状态；发送失败的一行点一下即重发
 * （同一条消息再交给 IMManager，状态回到发送中）。新来的消息按时间插进去，同一条（同 id）只换不重复。
 */
public class ChatMessageAdapter extends BaseAdapter {

    private final Context context;
    private final LinkedList<UIMessage> messages;

    public ChatMessageAdapter(Context context, LinkedList<UIMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    public UIMessage getFirst() {
        // Returns null for an empty list, so callers must check before using the oldest message.
        return messages.isEmpty() ? null : messages.getFirst();
    }

    public UIMessage getLast() {
        return messages.isEmpty() ? null : messages.getLast();
    }

    /** 首屏：换成这一页（从早到晚） */
    public void addLatest(List<UIMessage> page) {
        // Clears the list and refills it through put, so duplicates inside the page are merged and
        // the order is fixed by time.
        messages.clear();
        for (UIMessage message : page) {
            put(message);
        }
        notifyDataSetChanged();
    }

    /** 往前翻到的更早一页（从早到晚），放在最前面 */
    public void addOlder(List<UIMessage> page) {
        // Inserts the page unchanged at the front, without put's id check or time sort. The page
        // must already be older than everything shown and in order.
        messages.addAll(0, page);
        notifyDataSetChanged();
    }

    /** 新发出或新收到的一条 */
    public void receiveUIMessage(UIMessage message) {
        // Goes through put, so an update to a message already shown, such as a status change,
        // replaces its row instead of adding a second one.
        put(message);
        notifyDataSetChanged();
    }

    /**
     * Replaces a message in place if it matches by identity or id. Otherwise it walks back from
     * the end past newer messages and inserts there.
     */
    private void put(UIMessage message) {
        int at = indexOf(message);
        if (at >= 0) {
            messages.set(at, message);
            return;
        }
        // A message with no chat time is treated as newest and goes to the end.
        long time = message.getChatTime() == null ? Long.MAX_VALUE : message.getChatTime();
        int i = messages.size();
        // Stops at the first earlier message, or at one with no time. Ties go after the existing
        // message. For example, with times [10, 20, 30], a new 25 stops at 20 and goes in at index
        // 2, giving [10, 20, 25, 30].
        while (i > 0 && messages.get(i - 1).getChatTime() != null && messages.get(i - 1).getChatTime() > time) {
            i--;
        }
        messages.add(i, message);
    }

    private int indexOf(UIMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            UIMessage m = messages.get(i);
            // A message with a null id matches only itself.
            if (m == message || (message.getId() != null && message.getId().equals(m.getId()))) {
                return i;
            }
        }
        return -1;
    }

    public void remove(UIMessage message) {
        int at = indexOf(message);
        if (at >= 0) {
            // Removes only the first match and redraws only if something was removed.
            messages.remove(at);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        // Returns null outside the list instead of throwing.
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per message type. This lets a recycled row keep the content view its
        // provider built.
        return UIMessage.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Must map every message type to a value from 0 up to TYPE_COUNT minus 1, or the list
        // cannot recycle rows.
        return UIMessage.getTypeIndex(messages.get(position).getType());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UIMessage message = messages.get(position);
        ItemViewProvider provider = message.getItemViewProvider(context);
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The content view is built only when the row is new. A recycled row of the same type
            // already has one, so this stays correct only while the view type separates the
            // providers.
            row = inflater.inflate(R.layout.item_chat_message, parent, false);
            ViewGroup box = (ViewGroup) row.findViewById(R.id.chat_item_content);
            box.addView(provider.newView(inflater, box));
        }
        TextView sender = (TextView) row.findViewById(R.id.chat_item_sender);
        TextView status = (TextView) row.findViewById(R.id.chat_item_status);
        // If no one is logged in, me is null, so no sender is shown as "我".
        String me = JSecurityManager.getCurrentLoginUser() == null ? null : JSecurityManager.getCurrentLoginUser().getJid();
        // Local tips and messages with no sender show no name line.
        if (message.isLocalTip() || TextUtils.isEmpty(message.getSender())) {
            sender.setVisibility(View.GONE);
        } else {
            sender.setVisibility(View.VISIBLE);
            sender.setText(message.getSender().equals(me) ? "我" : ContactsManager.getInstance().getUserName(message.getSender()));
        }
        // The provider's view is the first child of the content box, as added above.
        provider.bindView(((ViewGroup) row.findViewById(R.id.chat_item_content)).getChildAt(0), message);
        // Rows are reused, so every branch sets or clears the status click listener. Otherwise a
        // reused row could keep another message's retry action.
        if (message.isSendFail()) {
            status.setVisibility(View.VISIBLE);
            status.setText(R.string.chat_send_failed);
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the message as sending and redraws before reposting, so the failed
                    // label is replaced right away.
                    message.setStatus(UIMessage.STATUS_SENDING);
                    notifyDataSetChanged();
                    // Reposts the same message object. Its later status update then matches this
                    // row through indexOf.
                    EventBus.getDefault().post(new MessageSentEvent(message));
                }
            });
        } else if (UIMessage.STATUS_SENDING.equals(message.getStatus())) {
            status.setVisibility(View.VISIBLE);
            status.setText(R.string.chat_sending);
            status.setOnClickListener(null);
        } else {
            status.setVisibility(View.GONE);
            status.setOnClickListener(null);
        }
        return row;
    }
}
