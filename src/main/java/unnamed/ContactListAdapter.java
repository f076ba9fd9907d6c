/*
 * Holds a sorted copy of contacts for an alphabetical list. Every source, whether the user's
 * contacts, a search result or a given list, goes through updateData. It sorts by section letter,
 * then by the uppercase pinyin or name key. getView and getPositionForSection both rely on this
 * order: a row shows its letter only when it differs from the row above, and a section lookup
 * returns the first matching row.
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
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人列表：按拼音首字母排（字母以外的归到 #），每个字母段的第一行显示字母；可换成搜索结果或给定的一组人。
 */
public class ContactListAdapter extends BaseAdapter {

    protected final Activity activity;
    /**
     * Owned by the adapter; updateData copies into it, so later changes to the caller's list do
     * not show here.
     */
    protected final List<Contact> items = new ArrayList<Contact>();

    public ContactListAdapter(Activity activity) {
        this.activity = activity;
    }

    /** 我的全部联系人（不含自己） */
    public void load() {
        updateData(ContactsManager.getInstance().getMyContacts(true));
    }

    public void updateData(List<Contact> contacts) {
        items.clear();
        items.addAll(contacts);
        Collections.sort(items, new Comparator<Contact>() {
            @Override
            public int compare(Contact a, Contact b) {
                // Sorting by letter first groups all "#" entries together, and "#" sorts before
                // "A" as a string.
                int c = letter(a).compareTo(letter(b));
                return c != 0 ? c : key(a).compareTo(key(b));
            }
        });
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void setSearchResult(SearchResultEvent event) {
        // The event's data is assumed to hold contacts; the cast is unchecked.
        updateData((List<Contact>) (List<?>) event.getData().getData());
    }

    private static String key(Contact c) {
        // Uses pinyin when present, otherwise the display name; a null name becomes "", which
        // falls under "#".
        String k = !TextUtils.isEmpty(c.getPinyin()) ? c.getPinyin() : c.getDisplayName();
        return k == null ? "" : k.toUpperCase();
    }

    /** 联系人的字母段：拼音首字母 A-Z，其余为 # */
    public static String letter(Contact c) {
        String k = key(c);
        // For example, key "ZHANG" gives "Z", while key "3D" or "" gives "#".
        char first = k.length() == 0 ? '#' : k.charAt(0);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /** 字母段的第一行；没有这个字母时为 -1 */
    public int getPositionForSection(String letter) {
        // Linear scan; the first hit is the start of the section because the list is sorted by
        // letter.
        for (int i = 0; i < items.size(); i++) {
            if (letter(items.get(i)).equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Contact getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_contact, parent, false);
        Contact c = getItem(position);
        AQuery q = new AQuery(v);
        String letter = letter(c);
        // For example, rows A, A, B show the letter header on rows 0 and 2.
        boolean first = position == 0 || !letter(getItem(position - 1)).equals(letter);
        q.id(R.id.contact_letter).text(letter).visibility(first ? View.VISIBLE : View.GONE);
        q.id(R.id.contact_name).text(c.getDisplayName());
        // The check mark is always hidden in this list.
        q.id(R.id.contact_check).gone();
        return v;
    }
}
