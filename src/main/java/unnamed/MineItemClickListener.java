/*
 * Handles a tap in a two-way grid. It looks up the tapped item through the adapter and, when that
 * item is a Conversation, routes its URL through Navigator.go with the conversation title.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

import com.fensaro.jf.mobile.model.Conversation;
import com.jess.ui.TwoWayAdapterView;

/**
 * “我”页面格子里点一个会话：打开它的地址（标题为会话标题）。
 */
public class MineItemClickListener implements TwoWayAdapterView.OnItemClickListener {

    private final Fragment fragment;

    public MineItemClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Items of any other type, null included, are ignored, so such a tap does nothing.
        if (item instanceof Conversation) {
            Conversation c = (Conversation) item;
            Navigator.go(c.getUrl(), c.getTitle());
        }
    }
}
