/*
 * Renders team-work new-message rows and keeps one voice Reply per message, so repeated taps on a
 * voice row act on the same object. addData appends a batch and refreshes. getView fills in the
 * sender name, then either the content or a voice placeholder with a play listener, then the time.
 * It then tags the row with its message for the listener from getItemClickListener.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.RQDNewMessageBaseFragment;
import com.fensaro.jf.mobile.model.RQDNewMessage;
import com.fensaro.jf.mobile.model.Reply;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 协同新消息列表：一行为发送人、内容（语音点了播放）、时间，行上挂着该条消息（标签），点行交给页面的点击监听（打开所回复的那一条）。
 * 新的一批和历史消息按到来的顺序接在后面。
 */
public class NewMessageAdapter<T extends RQDNewMessage> extends BaseAdapter {

    protected final RQDNewMessageBaseFragment fragment;
    protected final Activity activity;
    private final List<T> items = new ArrayList<T>();
    /**
     * Keyed by the message object, so matching relies on T's equals and hashCode; entries are only
     * added, never removed.
     */
    private final Map<T, Reply> voices = new HashMap<T, Reply>();

    public NewMessageAdapter(RQDNewMessageBaseFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * No duplicate check: the same batch added twice shows twice.
     */
    public void addData(Collection<T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    /** 点一行时的监听；默认为页面的 */
    protected View.OnClickListener getItemClickListener() {
        return RQDNewMessageBaseFragment.getClickListener(fragment);
    }

    /** 一条语音新消息作为语音回复来播：每条一个，再点同一条即停止 */
    private Reply voiceOf(T item) {
        // Caching gives the click listener the same Reply on every bind, for example after a row
        // is recycled and bound again. The Reply takes the message id, voice type and the message
        // content.
        Reply reply = voices.get(item);
        if (reply == null) {
            reply = new Reply(item.getId());
            reply.setType(Reply.TYPE_VOICE);
            reply.setContent(item.getContent());
            voices.put(item, reply);
        }
        return reply;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.list_item_newmessage, parent, false);
        T item = getItem(position);
        ((TextView) view.findViewById(R.id.newmessage_sender)).setText(ChatNameUtils.userName(ContactUtils.getJidFromUserId(item.getSender())));
        TextView content = (TextView) view.findViewById(R.id.newmessage_content);
        if (Reply.TYPE_VOICE.equals(item.getType())) {
            content.setText("[语音]");
            // A new listener is attached on each bind, but voiceOf hands it the cached Reply.
            content.setOnClickListener(new ReplyVoiceClickListener(voiceOf(item)));
        } else {
            content.setText(item.getContent());
            // Making the text non-clickable stops a listener left over from a recycled voice row
            // from firing, and lets taps fall through to the row.
            content.setClickable(false);
        }
        ((TextView) view.findViewById(R.id.newmessage_time)).setText(item.getCreateTime() == null ? "" : TimeUtils.prettyTime(item.getCreateTime()));
        // NewMessageClickListener reads this tag back as the message.
        view.setTag(item);
        view.setOnClickListener(getItemClickListener());
        return view;
    }
}
