/*
 * Sends both submitted and in-progress search text to the picker adapter's filter, so the list
 * narrows on each keystroke. Returning true tells SearchView the query is handled.
 */
package unnamed;

import android.widget.SearchView;

import com.fensaro.jf.im.fragment.chat.ChooseAtContactFragment;

/**
 * 选 @ 的人页的搜索框：随打随筛（名字里含所打的字，不分大小写）。
 */
public class ContactQueryListener implements SearchView.OnQueryTextListener {

    private final ChooseAtContactFragment fragment;

    public ContactQueryListener(ChooseAtContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ChooseAtContactFragment.getAdapter(fragment).filter(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        ChooseAtContactFragment.getAdapter(fragment).filter(newText);
        return true;
    }
}
