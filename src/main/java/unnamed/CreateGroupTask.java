package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Groupchat;

/**
 * 后台建群聊（聊天服务器上建房间、存库、建会话），建好或失败后在主线程告诉 Listener。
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

    public CreateGroupTask(Activity activity, Groupchat groupchat) {
        this.activity = activity;
        this.groupchat = groupchat;
    }

    public CreateGroupTask setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Groupchat getGroupchat() {
        return groupchat;
    }

    @Override
    protected void onPreExecute() {
        if (activity != null && !activity.isFinishing()) {
            dialog = new LoadingDialog(activity);
            dialog.show();
        }
    }

    @Override
    protected Conversation doInBackground(Void... params) {
        try {
            // 建群页只给了成员 jid：先按它排好成员表，聊天服务器上才把他们加进房间
            if (groupchat.getChatMemberJids() != null && groupchat.getChatMembers().isEmpty()) {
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
