/*
 * Asks the contact adapter for the first row of the touched letter; a negative result means no
 * such section, and the list stays put. Otherwise the refreshable list's header count is added,
 * because setSelection counts header rows.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.contact.ContactFragment;

import org.apmem.tools.layouts.SideBar;

/**
 * 点侧边字母：列表跳到这个字母段的第一行（没有这个字母时不动）。
 */
public class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {

    private final ContactFragment fragment;

    public SideBarLetterListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        int position = fragment.adapter.getPositionForSection(letter);
        if (position >= 0) {
            android.widget.ListView list = fragment.listView.getRefreshableView();
            list.setSelection(position + list.getHeaderViewsCount());
        }
    }
}
