package unnamed;

import android.widget.ListView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.task.fragment.UsersOfProjectFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 项目成员列表下拉：重新向服务器取成员（结果结束下拉）。
 */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private UsersOfProjectFragment usersOfProjectFragment;

    public RefreshListener(UsersOfProjectFragment fragment) {
        this.usersOfProjectFragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        long projectId = usersOfProjectFragment.getActivity().getIntent().getLongExtra("projectId", -1);
        new ContactsLoadTask(usersOfProjectFragment.getActivity(), projectId + "", true).executeOnExecutor(App.getThreadPool());
    }
}
