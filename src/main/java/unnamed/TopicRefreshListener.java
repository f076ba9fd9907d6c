/*
 * On pull-to-refresh, runs GroupchatManager's list fetch on the app thread pool. Afterwards it
 * posts back through the refresh view to end the refresh and let the fragment show its empty view.
 */
package unnamed;

import android.widget.ListView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.fragment.conversation.MyTopicListFragment;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 我的群聊下拉刷新：后台重取群聊列表（取到后 GroupchatManager 发 ManagerChangedEvent，列表重载），收起刷新头。
 */
public class TopicRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final MyTopicListFragment fragment;

    public TopicRefreshListener(MyTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                GroupchatManager.getInstance().fetchGroupchatList();
                // Posting through the view makes the UI calls run on the main thread, and only
                // after the fetch has returned.
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        MyTopicListFragment.getRefreshListView(fragment).onRefreshComplete();
                        fragment.showEmptyView();
                    }
                });
            }
        });
    }
}
