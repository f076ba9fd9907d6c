/*
 * Keeps a sorted list of teamwork items for a list view and caches each item's replies by item id.
 * Every change to the items re-sorts them with the fragment's comparator and then notifies the
 * view. The reply cache is emptied by update, clear and updateReplyes, and getReplies refills it
 * one item at a time when a row asks. Subclasses supply the row views.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;
import com.fensaro.jf.mobile.model.RQDInterface;
import com.fensaro.jf.mobile.model.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 协同列表（报告、问题、求助、文档）的适配器：条目按页面的 comparator 排（新的在前），
 * 各条的回复从本地回复表读，按页面的 replyComparator 排。
 */
public abstract class RQDListAdapter<T extends RQDInterface> extends BaseAdapter {

    protected final RQDBaseListFragment fragment;
    private final List<T> items = new ArrayList<T>();
    /**
     * Replies already loaded, keyed by item id; only getReplies puts lists in here.
     */
    private final Map<String, List<Reply>> replies = new HashMap<String, List<Reply>>();

    public RQDListAdapter(RQDBaseListFragment fragment) {
        this.fragment = fragment;
    }

    public void append(List<T> list) {
        items.addAll(list);
        sort();
        notifyDataSetChanged();
    }

    /**
     * A null item is not added, but the view is still notified.
     */
    public void append(T item) {
        if (item != null) {
            items.add(item);
            sort();
        }
        notifyDataSetChanged();
    }

    public void update(List<T> list) {
        items.clear();
        items.addAll(list);
        sort();
        // The new items may not match the old ones, so all cached replies are dropped and reloaded
        // on demand.
        replies.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        replies.clear();
        notifyDataSetChanged();
    }

    /** 回复有了变化：丢掉读过的回复，显示时重读 */
    public void updateReplyes() {
        replies.clear();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private void sort() {
        // The order comes entirely from the fragment's comparator, which is used unchecked against
        // T.
        Collections.sort(items, fragment.comparator);
    }

    @SuppressWarnings("unchecked")
    protected List<Reply> getReplies(T item) {
        // The first call for an id loads that item's replies through TeamWorkManager, sorts them
        // with the fragment's replyComparator and caches the list. Later calls return the same
        // list until the cache is cleared.
        List<Reply> list = replies.get(item.getId());
        if (list == null) {
            list = com.fensaro.jf.mobile.manager.TeamWorkManager.getInstance().loadReplies(item.getId());
            Collections.sort(list, fragment.replyComparator);
            replies.put(item.getId(), list);
        }
        return list;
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
        // The id is just the position, so it changes whenever a sort moves an item.
        return position;
    }
}
