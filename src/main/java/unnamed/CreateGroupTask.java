/*
 * AsyncTask that creates a group chat. onPreExecute shows a loading dialog. doInBackground fills
 * members from jids when given and calls IMManager. onPostExecute dismisses the dialog, starts the
 * optional icon upload and reports to the listener. The listener and icon path should be set
 * before execute, since onPostExecute reads them on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Groupchat;

/**
 * 后台建群聊（聊天服务器上建房间、存库、建会话），建好或失败后在主线程告诉 Listener；建好后上传选好的群图标。
 */
public class CreateGroupTask extends AsyncTask<Void, Void, Conversation> {

    public interface Listener {
        void onCreated(Conversation conversation);

        void onFailed(String message);
    }

    private final Activity activity;
    private final Groupchat groupchat;
    private Listener listener;
    private String errorMessage;
    private LoadingDialog dialog;
    private String iconFilePath;

    public CreateGroupTask(Activity activity, Groupchat groupchat) {
        this.activity = activity;
        this.groupchat = groupchat;
    }

    public CreateGroupTask setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void setIconFilePath(String iconFilePath) {
        this.iconFilePath = iconFilePath;
    }

    public Groupchat getGroupchat() {
        return groupchat;
    }

    @Override
    protected void onPreExecute() {
        // No dialog is shown for a null or finishing activity; dialog then stays null and
        // onPostExecute skips dismissing it.
        if (activity != null && !activity.isFinishing()) {
            dialog = new LoadingDialog(activity);
            dialog.show();
        }
    }

    @Override
    protected Conversation doInBackground(Void... params) {
        try {
            // 给了成员 jid（建群页、单聊详情页）：按它排好成员表，聊天服务器上才把他们加进房间
            if (groupchat.getChatMemberJids() != null && !groupchat.getChatMemberJids().isEmpty()) {
                SaveGroupchatTask.membersFromJids(groupchat);
            }
            return IMManager.getInstance().createGroupchat(groupchat);
        } catch (ServerException e) {
            errorMessage = "创建群聊失败，请稍后再试";
            return null;
        }
    }

    @Override
    protected void onPostExecute(Conversation conversation) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The icon upload runs on the app thread pool only after a successful creation, and it
        // starts even when no listener is set.
        if (conversation != null && iconFilePath != null) {
            new FileUploadTask(activity, iconFilePath, groupchat.getName(), true).executeOnExecutor(App.getThreadPool());
        }
        // Without a listener the result is dropped, failure message included.
        if (listener == null) {
            return;
        }
        if (conversation != null) {
            listener.onCreated(conversation);
        } else {
            listener.onFailed(errorMessage);
        }
    }
}
