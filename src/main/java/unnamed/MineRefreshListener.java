/*
 * Runs one pull-to-refresh cycle in two hops. The account request runs on the app thread pool, and
 * its outcome is handed back to the main thread. There the refresh header is closed and, if the
 * fragment still has a view, a UserInfoChangedEvent is posted.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

/**
 * “我”页面下拉刷新：后台向服务器取账户数据（JSecurityManager.requestAccountInfo），
 * 完了收起刷新头，再发 UserInfoChangedEvent 让页面重绑头像和名字（刷新中页面不理这个事件）。
 */
public class MineRefreshListener implements PullToRefreshBase.OnRefreshListener {

    private final Fragment fragment;

    public MineRefreshListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(final PullToRefreshBase refreshView) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Failures are only logged, so the refresh header below is still closed even when
                // the request throws.
                try {
                    JSecurityManager.getInstance().requestAccountInfo();
                } catch (Exception e) {
                    Logger.e("MineRefreshListener error", e);
                }
                // onRefreshComplete touches views, so it is posted to the main looper instead of
                // running on the pool thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        // Once the fragment's view is gone, for example because it was destroyed
                        // while the request ran, no event is posted.
                        if (fragment.getView() != null) {
                            EventBus.getDefault().post(new UserInfoChangedEvent());
                        }
                    }
                });
            }
        });
    }
}
