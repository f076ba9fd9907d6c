/*
 * Opens the chat of the tapped meeting group.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkMeetingFragment;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.Groupchat;

/**
 * 会议页的行点击：打开那场会议的会议群聊天（表头、表尾不算）。
 */
public class MeetingItemClickListener implements AdapterView.OnItemClickListener {

    private final TeamWorkMeetingFragment fragment;

    public MeetingItemClickListener(TeamWorkMeetingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MeetingAdapter adapter = TeamWorkMeetingFragment.getMeetingAdapter(fragment);
        // The list position counts header rows; subtracting them gives the adapter index, so with
        // one header, position 3 is meeting 2.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        // A tap on a header gives a negative index and a tap on a footer gives an index past the
        // end; both are ignored.
        if (index >= 0 && index < adapter.getCount()) {
            Groupchat meeting = adapter.getItem(index);
            // The group's name and subject build the chat URL that the navigator opens.
            Navigator.go(IMManager.getInstance().createChatURL(meeting.getName(), meeting.getSubject()));
        }
    }
}
