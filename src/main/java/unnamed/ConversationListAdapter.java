/*
 * Renders each conversation row. It inflates the chosen layout or reuses convertView, then fills
 * the title, content, time, unread badge and icon through AQuery.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.Conversation;

/**
 * 会话列表的一行：图标、标题、最新内容、时间和未读数。
 */
public class ConversationListAdapter extends ConversationAdapterBase {

    private final int layoutId;

    public ConversationListAdapter(Activity activity) {
        this(activity, R.layout.conversation_row);
    }

    /** 行用 layoutId 的布局（含同样的几个视图） */
    public ConversationListAdapter(Activity activity, int layoutId) {
        super(activity);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its old values, so every view below is set on each call, including
        // hiding the badge and resetting the icon.
        View v = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(layoutId, parent, false);
        Conversation c = getItem(position);
        AQuery q = new AQuery(v);
        q.id(R.id.conversation_title).text(c.getTitle());
        q.id(R.id.conversation_content).text(c.getContent());
        Long time = c.getDisplayTime();
        // A null display time shows an empty string instead of a formatted date.
        q.id(R.id.conversation_time).text(time == null ? "" : TimeUtils.format(time, TimeUtils.sdf_yyyy_M_d_HH_mm_ss));
        // A null unread count is treated as zero. The badge shows only for counts above zero;
        // otherwise it is GONE, taking no space in the layout.
        int unread = c.getUnReadCount() == null ? 0 : c.getUnReadCount();
        q.id(R.id.conversation_unread).text(String.valueOf(unread)).visibility(unread > 0 ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(c.getIcon())) {
            q.id(R.id.conversation_icon).image(R.drawable.user_local_default);
        } else {
            // Remote icons use AQuery's memory and file caches, a target width of 0 and the
            // default avatar as fallback. A null or empty icon goes straight to the default
            // drawable.
            q.id(R.id.conversation_icon).image(c.getIcon(), true, true, 0, R.drawable.user_local_default);
        }
        return v;
    }
}
