/*
 * Backs the topic list with an in-memory list of Groupchat rows filled from one of three sources:
 * all local groups of the topic type, the same groups without the closed ones, or a search result.
 * Each loader clears the list, refills it and calls notifyDataSetChanged, so the list shows one
 * source at a time.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.GroupchatDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群聊（类型 "1" 的群）：全部、只列未关闭的（转发时），或搜索结果；行为群名和成员数。
 */
public class TopicListAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Owned by the adapter and replaced wholesale on every load.
     */
    private final List<Groupchat> items = new ArrayList<Groupchat>();

    public TopicListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Queries the local database on the calling thread, newest creation date first.
     */
    private static List<Groupchat> myTopics() {
        return KeyValueStore.getInstance().getDaoSession().getGroupchatDao().queryBuilder()
                .where(GroupchatDao.Properties.Type.eq(Groupchat.TYPE_TOPIC)).orderDesc(GroupchatDao.Properties.CreationDate).list();
    }

    public void loadMyTopicData() {
        items.clear();
        items.addAll(myTopics());
        notifyDataSetChanged();
    }

    public void loadMyTopicUnclosedData() {
        items.clear();
        // The filtering keeps the query's newest-first order.
        for (Groupchat g : myTopics()) {
            if (!g.isClosed()) {
                items.add(g);
            }
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void setSearchResult(SearchResultEvent event) {
        items.clear();
        // The event's data must hold only Groupchat objects; the double cast checks nothing, so
        // another type fails only when a row is read.
        items.addAll((List<Groupchat>) (List<?>) event.getData().getData());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Groupchat getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.conversation_row, parent, false);
        Groupchat g = getItem(position);
        AQuery q = new AQuery(v);
        // A group with an empty subject shows its name instead; three members give "3人", and a
        // null member list leaves the line blank.
        q.id(R.id.conversation_title).text(TextUtils.isEmpty(g.getSubject()) ? g.getName() : g.getSubject());
        q.id(R.id.conversation_content).text(g.getChatMemberJids() == null ? "" : g.getChatMemberJids().size() + "人");
        q.id(R.id.conversation_time).text("");
        q.id(R.id.conversation_unread).gone();
        q.id(R.id.conversation_icon).image(R.drawable.user_local_default);
        return v;
    }
}
