/*
 * Holds the rows for a conversation list and keeps them ordered by one comparator. loadData
 * rebuilds items from ConversationManager's index, filtered by catalog, and initData rebuilds them
 * from a caller-supplied list. Both clear the list first, then sort, then notify the view, so
 * subclasses only implement getView and read rows through getItem.
 */
package unnamed;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会话列表的数据：某个分类（目录位，null 为全部）下的会话，置顶的在前，其余按排序值（最近的在前）。
 */
public abstract class ConversationAdapterBase extends BaseAdapter {

    protected final Activity activity;
    protected final List<Conversation> items = new ArrayList<Conversation>();

    /**
     * Top-graded conversations sort before all others, and within each group larger sort keys come
     * first, with a null key treated as 0. Example: keys 5, null and 9, none of them top, order as
     * 9, 5, null.
     */
    private static final Comparator<Conversation> ORDER = new Comparator<Conversation>() {
        @Override
        public int compare(Conversation a, Conversation b) {
            boolean ta = Conversation.GRADE_TOP.equals(a.getGrade());
            boolean tb = Conversation.GRADE_TOP.equals(b.getGrade());
            if (ta != tb) {
                return ta ? -1 : 1;
            }
            long ka = a.getSortKey() == null ? 0 : a.getSortKey();
            long kb = b.getSortKey() == null ? 0 : b.getSortKey();
            // Comparing explicitly instead of subtracting keeps a large long difference from
            // overflowing the int result.
            return ka == kb ? 0 : (ka > kb ? -1 : 1);
        }
    };

    protected ConversationAdapterBase(Activity activity) {
        this.activity = activity;
    }

    public void loadData(Integer catalog) {
        items.clear();
        // Reads the manager's index afresh on every call, so removals such as the long-press
        // delete show up on reload.
        for (Conversation c : ConversationManager.getInstance().getIndex().values()) {
            if (catalog == null || c.inCatalog(catalog)) {
                items.add(c);
            }
        }
        Collections.sort(items, ORDER);
        notifyDataSetChanged();
    }

    /** 给定的会话（如进行中的会议），按同样的次序 */
    public void initData(List<Conversation> conversations) {
        items.clear();
        items.addAll(conversations);
        Collections.sort(items, ORDER);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Conversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is reloaded or re-sorted.
        return position;
    }
}
