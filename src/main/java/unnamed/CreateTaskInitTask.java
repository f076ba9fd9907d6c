/*
 * When the create-task page opens, this refreshes the current user's project role in the
 * background. It then makes that user the default assignee: their person id goes into the task,
 * their name fills the assignee row, and the choose-prompt is hidden.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.mobile.model.User;
import com.fensaro.jf.task.fragment.CreateTaskFragment;

/**
 * 新建微任务页打开时：刷新自己的项目角色（选执行人要看是否项目经理），执行人默认为自己。
 */
public class CreateTaskInitTask extends AsyncTask<Void, Void, User> {

    private final CreateTaskFragment fragment;

    public CreateTaskInitTask(CreateTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected User doInBackground(Void... params) {
        try {
            // A failed role refresh is only logged. The login user is still returned, so the
            // default assignee is filled in anyway.
            JTaskManager.getInstance().requestRole(false);
        } catch (Exception e) {
            Logger.e("CreateTaskInitTask.requestRole error", e);
        }
        return JSecurityManager.getCurrentLoginUser();
    }

    @Override
    protected void onPostExecute(User user) {
        // A null view means the fragment's layout is gone. A null user leaves the assignee empty,
        // to be chosen by hand.
        if (fragment.getView() == null || user == null) {
            return;
        }
        CreateTaskFragment.getTask(fragment).setPersonId(user.getPersonId());
        CreateTaskFragment.getUserView(fragment).id(R.id.tv_layout_common_detail).text(user.getDisplayName());
        CreateTaskFragment.getUserView(fragment).id(R.id.tv_need_to_choose).visibility(View.INVISIBLE);
    }
}
