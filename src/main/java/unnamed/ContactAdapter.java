/*
 * Shows project members from the public contacts list, which callers fill directly. Each row
 * reuses a recycled view when one is given and fills in name and email.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.task.fragment.UsersOfProjectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目成员列表：显示名和邮箱。
 */
public class ContactAdapter extends BaseAdapter {

    /**
     * Public and mutable: callers change its contents and must call notifyDataSetChanged
     * themselves.
     */
    public List<Contact> contacts = new ArrayList<Contact>();
    private final UsersOfProjectFragment fragment;

    public ContactAdapter(UsersOfProjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the fragment's activity, so the fragment must be attached when rows
            // are built.
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_project_user, parent, false);
        }
        Contact c = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(c.getDisplayName());
        ((TextView) convertView.findViewById(R.id.tv_email)).setText(c.getEmail());
        return convertView;
    }
}
