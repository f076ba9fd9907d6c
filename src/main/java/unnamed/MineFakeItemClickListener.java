/*
 * Opens the tapped conversation row of the logged-out Mine page by its URL and title.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import android.support.v4.app.Fragment;
import com.fensaro.jf.mobile.model.Conversation;

/**
 * 未登录的“我”页面点一行会话：打开它的地址（表头几栏不算）。
 */
public class MineFakeItemClickListener implements AdapterView.OnItemClickListener {

    private final Fragment fragment;

    public MineFakeItemClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read through the list, so positions include header rows; their items are not
        // Conversations and fall through the type check.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Conversation) {
            Conversation c = (Conversation) item;
            Navigator.go(c.getUrl(), c.getTitle());
        }
    }
}
