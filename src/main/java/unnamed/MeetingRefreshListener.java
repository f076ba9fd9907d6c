/*
 * Pull-to-refresh handler for the meeting list.
 */
package unnamed;

import android.widget.ListView;

import com.fensaro.jf.mobile.fragment.conversation.MeetingListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

/**
 * 会议列表下拉刷新：按当前的会话重新列出（会话列表收到“会话已就绪”即重载），收起刷新头。
 */
public class MeetingRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final MeetingListFragment fragment;

    public MeetingRefreshListener(MeetingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Posts a ConversationReadyEvent with a null payload only to make subscribers reload;
        // nothing is fetched from the server here.
        EventBus.getDefault().post(new ConversationReadyEvent(null));
        // Completed at once because the reload is not awaited; without it the refresh header would
        // stay open.
        MeetingListFragment.getRefreshListView(fragment).onRefreshComplete();
    }
}
