/*
 * Item click handler for conversation lists. It maps the clicked list position to an adapter row
 * and navigates to that conversation.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensaro.jf.mobile.fragment.conversation.BaseConversationListFragment;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.Conversation;

/**
 * 点会话：打开它的地址（没有时打开它的聊天）。
 */
public class ConversationItemClickListener implements AdapterView.OnItemClickListener {

    private final BaseConversationListFragment fragment;

    public ConversationItemClickListener(BaseConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so they are subtracted. Clicks on headers or footers
        // fall outside 0..count-1 and are ignored. Example: with one header, position 3 is row 2.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index < 0 || index >= fragment.getAdapter().getCount()) {
            return;
        }
        Conversation c = fragment.getAdapter().getItem(index);
        // A conversation with no url gets a chat url, built by IMManager from its fromid and
        // title.
        String url = TextUtils.isEmpty(c.getUrl()) ? IMManager.getInstance().createChatURL(c.getFromid(), c.getTitle()) : c.getUrl();
        Navigator.go(url, c.getTitle());
    }
}
