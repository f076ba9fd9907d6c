/*
 * Long-press handler that shows a one-item dialog. Choosing it deletes the pressed conversation
 * from the shared in-memory index and from the local database, then reloads the adapter with the
 * fragment's current catalog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensaro.jf.mobile.fragment.conversation.BaseConversationListFragment;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;

/**
 * 长按会话：可从列表删除它（本地会话记录删掉，列表重载）。
 */
public class ConversationItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final BaseConversationListFragment fragment;

    public ConversationItemLongClickListener(BaseConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same header offset as the click listener. Returning false for headers or
        // footers leaves the press unhandled.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index < 0 || index >= fragment.getAdapter().getCount()) {
            return false;
        }
        final Conversation c = fragment.getAdapter().getItem(index);
        new AlertDialog.Builder(fragment.getActivity()).setTitle(c.getTitle())
                .setItems(new String[]{"删除会话"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both removals are keyed by fromid. The index entry must go because
                        // loadData rebuilds rows from the index, and the database delete removes
                        // the stored record as well.
                        ConversationManager.getInstance().getIndex().remove(c.getFromid());
                        KeyValueStore.getInstance().getDaoSession().getConversationDao().deleteByKey(c.getFromid());
                        fragment.getAdapter().loadData(fragment.getCatalog());
                    }
                }).show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
