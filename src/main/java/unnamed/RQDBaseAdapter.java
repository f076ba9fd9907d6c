/*
 * Row view for the collaboration lists, filled through three abstract hooks for content, sender
 * and time. Each row's reply button carries the item id, sender and position as tags and uses the
 * fragment's replyClickListener. Replies are rebuilt under the row as one text view each.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;
import com.fensaro.jf.mobile.model.RQDInterface;
import com.fensaro.jf.mobile.model.Reply;

/**
 * 协同列表一行：正文、时间、“回复”按钮（带条目 id、发送人、位置，交给页面的 replyClickListener）和其下的回复（语音回复点了播放）。
 */
public abstract class RQDBaseAdapter<T extends RQDInterface> extends RQDListAdapter<T> {

    protected final Activity activity;

    public RQDBaseAdapter(RQDBaseListFragment fragment, Activity activity) {
        super(fragment);
        this.activity = activity;
    }

    protected abstract String getContent(T item);

    protected abstract String getSender(T item);

    protected abstract Long getTime(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when given one; every field below is reset, so no stale data
        // from another item remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.list_item_rqd, parent, false);
        T item = getItem(position);
        ((TextView) view.findViewById(R.id.rqd_content)).setText(getContent(item));
        // A null time shows as an empty string.
        Long time = getTime(item);
        ((TextView) view.findViewById(R.id.rqd_time)).setText(time == null ? "" : TimeUtils.prettyTime(time));
        View reply = view.findViewById(R.id.rqd_reply);
        // Three tags on the button carry item id, sender and position into the shared listener's
        // onClick, since one listener serves every row.
        reply.setTag(2131755036, item.getId());
        reply.setTag(2131755037, getSender(item));
        reply.setTag(2131755038, position);
        reply.setOnClickListener(fragment.replyClickListener);
        LinearLayout replies = (LinearLayout) view.findViewById(R.id.rqd_replies);
        // Clearing first keeps a recycled row from showing the replies of the item it showed
        // before.
        replies.removeAllViews();
        for (Reply r : getReplies(item)) {
            TextView text = new TextView(activity);
            // Only TYPE_TEXT shows its content; any other type shows the voice placeholder.
            text.setText(Reply.TYPE_TEXT.equals(r.getType()) ? r.getContent() : "[语音]");
            if (Reply.TYPE_VOICE.equals(r.getType())) {
                // Only voice replies get a click listener, which plays that reply.
                text.setOnClickListener(new ReplyVoiceClickListener(r));
            }
            replies.addView(text);
        }
        return view;
    }
}
