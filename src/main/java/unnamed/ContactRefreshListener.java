/*
 * On pull-to-refresh, runs the contact list sync on the app thread pool. It then posts to the UI
 * thread to close the fragment's refresh header.
 */
package unnamed;

import android.widget.ListView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.fragment.contact.ContactFragment;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 联系人列表下拉刷新：后台重新同步联系人（同步完 ContactsManager 发 ContactUpdateEvent，列表随之重载），收起刷新头。
 */
public class ContactRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final ContactFragment fragment;

    public ContactRefreshListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker until the sync call returns, so the header stays open for
                // that long.
                ContactsManager.getInstance().requestContacstList(false);
                App.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the fragment's own list view header rather than the refreshView
                        // argument.
                        fragment.listView.onRefreshComplete();
                    }
                });
            }
        });
    }
}
