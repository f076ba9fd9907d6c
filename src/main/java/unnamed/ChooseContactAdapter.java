/*
 * Adds a checkbox to each contact list row after the base row is built. The box is checked when
 * the contact is in ContactSelectionManager.selectedContacts and disabled for jids that it reports
 * as un-removable.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.contact.ChooseContactFragment;

/**
 * 选人列表：同联系人列表，每行另有勾选框显示是否已选（不能去掉的人灰掉）。
 */
public class ChooseContactAdapter extends ContactListAdapter {

    private final ChooseContactFragment fragment;

    public ChooseContactAdapter(Activity activity, ChooseContactFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        String jid = getItem(position).getJid();
        // The checkbox state is set on every call because a recycled row would otherwise keep the
        // previous row's state.
        new AQuery(v).id(R.id.contact_check).visible()
                .checked(ContactSelectionManager.selectedContacts.contains(getItem(position)))
                .enabled(!ContactSelectionManager.isUnRemoveAble(jid));
        return v;
    }
}
