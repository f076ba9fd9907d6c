/*
 * Handles taps on the topic list. In forward mode it posts a ChatCreatedEvent holding a chat item
 * for the tapped group and finishes the activity. Otherwise it navigates to the group's chat URL,
 * using the subject as the title.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensaro.jf.mobile.fragment.conversation.MyTopicListFragment;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Groupchat;

import de.greenrobot.event.EventBus;

/**
 * 点群聊：转发时选定它（ChatCreatedEvent）并关掉本页，否则打开它的聊天。
 */
public class TopicItemClickListener implements AdapterView.OnItemClickListener {

    private final MyTopicListFragment fragment;

    public TopicItemClickListener(MyTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView counts header rows in position, so with one header, position 1 is adapter
        // row 0.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        // Taps on header rows, or on rows past the adapter's items, are ignored.
        if (index < 0 || index >= fragment.getAdapter().getCount()) {
            return;
        }
        Groupchat g = fragment.getAdapter().getItem(index);
        if (MyTopicListFragment.isForward(fragment)) {
            EventBus.getDefault().post(new ChatCreatedEvent(ConversationManager.getInstance().createChatItem(g)));
            fragment.getActivity().finish();
        } else {
            Navigator.go(IMManager.getInstance().createChatURL(g.getName(), g.getSubject()), g.getSubject());
        }
    }
}
