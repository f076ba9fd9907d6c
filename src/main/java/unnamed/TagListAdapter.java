/*
 * List adapter for all contact tags, backed by the list passed in. clear and addData change that
 * list in place and leave notifyDataSetChanged to the caller. Each row shows the tag name and a
 * member count.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Tag;

import java.util.List;

/**
 * 所有标签：每行标签名和其中的人数。
 */
public class TagListAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Tag> tags;

    public TagListAdapter(Activity activity, List<Tag> tags) {
        this.activity = activity;
        this.tags = tags;
    }

    public void clear() {
        tags.clear();
    }

    public void addData(List<Tag> data) {
        tags.addAll(data);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Tag getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across clear and addData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_tag_list, parent, false);
        Tag tag = getItem(position);
        AQuery q = new AQuery(v);
        q.id(R.id.tag_name).text(tag.getGroupName());
        // The count is queried from ContactsManager on every bind; for example, three contacts
        // give "3人".
        q.id(R.id.tag_name2).text(ContactsManager.getInstance().getContactList(tag, false).size() + "人");
        // The corner marker in the row layout is always hidden by this adapter.
        q.id(R.id.tag_corner).gone();
        return v;
    }
}
