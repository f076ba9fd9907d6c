/*
 * Maps a tapped list position to the picker adapter's row, then applies single-select or
 * multi-select.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensaro.jf.mobile.fragment.contact.ChooseContactFragment;
import com.fensaro.jf.mobile.model.Contact;

/**
 * 选人时点联系人：单选时选定他即确认；多选时勾上或去掉（不能去掉的人点了不变）。
 */
public class ContactItemClickListener implements AdapterView.OnItemClickListener {

    private final ChooseContactFragment fragment;

    public ContactItemClickListener(ChooseContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take the first positions, so they are subtracted; for example, with one
        // header, position 3 is adapter row 2.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        // Taps on header or footer views fall outside the adapter and are ignored.
        if (index < 0 || index >= fragment.adapter.getCount()) {
            return;
        }
        Contact contact = fragment.adapter.getItem(index);
        if (fragment.isRadio()) {
            fragment.changeRadioCheckState(contact, true);
            fragment.toConfirm();
        } else if (!ContactSelectionManager.isUnRemoveAble(contact.getJid())) {
            fragment.changeCheckState(contact);
        }
    }
}
