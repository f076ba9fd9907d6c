/*
 * On pull-to-refresh, runs the manager's server request on the app thread pool. It then posts back
 * to the UI thread to close the header, so the header stays visible while the request call blocks
 * the worker.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.fragment.CommunityFragment;
import com.fensaro.jf.mobile.manager.CommunityManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新杰微刊：后台向服务器取目录和期刊（取到后页面随 ManagerChangedEvent 重读），完了收起刷新头。
 */
public class CommunityRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {

    private final CommunityFragment fragment;

    public CommunityRefreshListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ExpandableListView> refreshView) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                CommunityManager.getInstance().requestServerData();
                // onRefreshComplete touches views, so it is posted to the UI thread instead of
                // being called from the pool thread.
                App.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                });
            }
        });
    }
}
