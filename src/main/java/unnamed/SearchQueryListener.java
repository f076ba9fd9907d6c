/*
 * Contact search box listener that turns each text change into a SearchRequestEvent on the default
 * EventBus, scoped to the contact category.
 */
package unnamed;

import android.widget.SearchView;

import com.fensaro.jf.mobile.fragment.contact.ContactFragment;
import com.fensaro.jf.mobile.model.Searchable;

import de.greenrobot.event.EventBus;

/**
 * 联系人的搜索框：文字一变就在联系人里搜（空文字列出全部）。
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {

    private final ContactFragment fragment;

    public SearchQueryListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting runs the same search as typing, so pressing search just repeats the latest
        // query.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        fragment.preSearch();
        // Sets no room limit, and the last flag asks for all contacts when the text is empty.
        EventBus.getDefault().post(new SearchRequestEvent(newText, Searchable.GROUP_CONTACT.getId(), null, true));
        return true;
    }
}
