/*
 * Grid adapter over conversations for the Mine page. It takes its data from
 * ConversationAdapterBase and binds each cell with a ConversationItemBinder.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.Conversation;

/**
 * “我”页面的格子：每格一个会话的图标（iconSize dp 见方）、标题（有固定标题用固定标题）和未读角标
 * （只显点的会话显一个点，否则显数目，超过 99 显 “99+”，没有未读时不显）。
 */
public class MineGridAdapter extends ConversationAdapterBase {

    private final int layoutId;
    private final int iconSize;

    public MineGridAdapter(Activity activity) {
        // Uses the default cell layout with an icon size of 30.
        this(activity, R.layout.mine_grid_item, 30);
    }

    public MineGridAdapter(Activity activity, int layoutId, int iconSize) {
        super(activity);
        this.layoutId = layoutId;
        this.iconSize = iconSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : LayoutInflater.from(activity).inflate(layoutId, parent, false);
        Conversation c = getItem(position);
        // A new binder is made on every call, bound to this cell's view.
        ConversationItemBinder binder = new ConversationItemBinder(v);
        binder.id(R.id.item_icon).image(c.fixIcon()).width(iconSize).height(iconSize);
        binder.id(R.id.item_title).text(TextUtils.isEmpty(c.getFixTitle()) ? c.getTitle() : c.getFixTitle());
        // A null count is read as 0 unread.
        int unread = c.getUnReadCount() == null ? 0 : c.getUnReadCount();
        // The dot style applies only when something is unread; a dot conversation with 0 unread
        // hides the badge.
        if (c.isUnReadIcon() && unread > 0) {
            binder.id(R.id.item_unread).background(R.drawable.point_icon).text("").visible();
        } else if (unread > 0) {
            // Counts up to 99 show as they are, so 7 shows 7 and 120 shows 99+.
            binder.id(R.id.item_unread).background(R.drawable.unread_icon).text(unread > 99 ? "99+" : "" + unread).visible();
        } else {
            // Hidden with gone so the badge takes no space.
            binder.id(R.id.item_unread).gone();
        }
        return v;
    }
}
