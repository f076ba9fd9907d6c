/*
 * New-message list for documents: the row handling comes from NewMessageAdapter, and this subclass
 * supplies only the row click listener from the fragment. The cast matches the fragment type the
 * constructor takes.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkDocumentNewMessageFragment;
import com.fensaro.jf.mobile.model.DocumentMessage;

/**
 * 文档新消息列表的适配器：点一行打开所回复的文档的详情。
 */
public class TeamWorkDocumentNewMessageAdapter extends NewMessageAdapter<DocumentMessage> {

    public TeamWorkDocumentNewMessageAdapter(TeamWorkDocumentNewMessageFragment fragment, Activity activity) {
        super(fragment, activity);
    }

    @Override
    protected View.OnClickListener getItemClickListener() {
        return TeamWorkDocumentNewMessageFragment.getItemClickListener((TeamWorkDocumentNewMessageFragment) fragment);
    }
}
