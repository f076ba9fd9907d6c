/*
 * Lists the sub-conversations under the meeting helper conversation; each row is a padded TextView
 * showing the title and latest content on two lines. load replaces the whole list from the
 * conversation manager and redraws. Tapping a row opens the conversation's own url, or a chat room
 * URL built from its sender id when the url is null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议助手里的会话（会议助手会话之下的子会话，新的在前）：标题和最新内容；点一行打开它。
 */
public class SymposiumHelperAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty so the list can be drawn before load is called.
     */
    private List<Conversation> data = new ArrayList<>();

    public SymposiumHelperAdapter(Context context) {
        this.context = context;
    }

    public void load() {
        data = ConversationManager.getInstance().getIndexSubConversations(ConversationManager.SYMPOSIUM_HELPER);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Conversation getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever load brings a different order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            // Converts 12dp to pixels; at density 2.0 this gives 24px on each side.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextColor(context.getResources().getColor(R.color.market_text));
        }
        final Conversation c = getItem(position);
        // Falls back to the fixed title when no title is set. A null title or content prints as an
        // empty line rather than "null".
        String title = c.getTitle() != null ? c.getTitle() : c.getFixTitle();
        tv.setText((title == null ? "" : title) + "\n" + (c.getContent() == null ? "" : c.getContent()));
        // The listener is set on every bind because rows are recycled, so it must capture this
        // row's conversation.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = c.getUrl();
                // Only a null url triggers the built room URL; an empty url is passed on as it is.
                Navigator.go(url != null ? url : Navigator.createJFURL("chat", "room", c.getFromid()));
            }
        });
        return tv;
    }
}
