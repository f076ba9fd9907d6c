/*
 * Opens details for the tapped contact after subtracting list header views from the position; taps
 * on headers or past the adapter's rows do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensaro.jf.mobile.fragment.contact.ContactFragment;

/**
 * 点联系人：打开他的资料。
 */
public class ContactListItemClickListener implements AdapterView.OnItemClickListener {

    private final ContactFragment fragment;

    public ContactListItemClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index >= 0 && index < fragment.adapter.getCount()) {
            // Reads the contact from the fragment's adapter at the time of the tap.
            Navigator.goContactDetail(fragment.getActivity(), fragment.adapter.getItem(index).getJid());
        }
    }
}
