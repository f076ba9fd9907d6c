/*
 * Keeps its own list of chosen contacts, which backs a grid of avatars and names. add, remove and
 * addContactByJids change only that list, and callers then call selectionChanged to redraw. The
 * count on the confirm button comes from ContactSelectionManager.selectedContacts, not from this
 * list. Tapping an item asks the fragment to uncheck that contact unless it is marked unremovable.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.contact.ChooseContactFragment;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人页底部已选的人：头像和名字，点一个去掉他（不能去掉的除外）；确认钮显示人数，没选人时不能点。
 */
public class SelectedContactAdapter extends BaseAdapter {

    private final ChooseContactFragment fragment;
    /**
     * add keeps this list free of duplicates through contains, so it relies on Contact equality.
     */
    private final List<Contact> selected = new ArrayList<Contact>();

    public SelectedContactAdapter(ChooseContactFragment fragment) {
        this.fragment = fragment;
    }

    public void add(Contact contact) {
        if (!selected.contains(contact)) {
            selected.add(contact);
        }
    }

    public void remove(Contact contact) {
        selected.remove(contact);
    }

    public void addContactByJids(List<String> jids) {
        for (String jid : jids) {
            // JIDs with no contact in the local database are skipped silently.
            Contact c = ContactsManager.getInstance().getDBContactByJid(jid);
            if (c != null) {
                add(c);
            }
        }
    }

    /** 选择变了：重画，确认钮上的人数随之变 */
    public void selectionChanged() {
        notifyDataSetChanged();
        int n = ContactSelectionManager.selectedContacts.size();
        // For example, 3 selected gives the label 确定(3) and an enabled button; 0 gives the bare
        // label and a disabled button.
        fragment.$.id(R.id.confirmButton).text(n > 0 ? "确定(" + n + ")" : "确定").enabled(n > 0);
    }

    @Override
    public int getCount() {
        return selected.size();
    }

    @Override
    public Contact getItem(int position) {
        return selected.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.user_grid_item, parent, false);
        final Contact c = getItem(position);
        AQuery q = new AQuery(v);
        q.id(R.id.user_grid_avatar).image(AppConfig.getUseIconURL(c.getJid()), true, true, 0, R.drawable.user_local_default);
        q.id(R.id.user_grid_name).text(c.getDisplayName());
        // The delete badge is hidden because removal happens by tapping the whole item.
        q.id(R.id.user_grid_delete).gone();
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unremovable contacts ignore the tap entirely, so they stay in the grid.
                if (!ContactSelectionManager.isUnRemoveAble(c.getJid())) {
                    fragment.changeCheckState(c, false);
                }
            }
        });
        return v;
    }
}
