/*
 * Called when a group chat request ends. It moves to the UI thread, reads the activity's room, and
 * shows whatever group chat the manager now holds for it in the chatFragment slot.
 */
package unnamed;

import com.fensaro.jf.im.activity.ChatActivity;
import com.fensaro.jf.mobile.manager.GroupchatManager;

/**
 * 打开群聊时本地还没有群资料：向服务器要的请求结束后（成功或失败），在主线程按取到的资料放上对应的聊天页；
 * 还是没有时 ChatActivity 提示“该群聊不存在”并关掉。
 */
public class GroupchatCallback implements RequestCallback {

    private final ChatActivity activity;

    public GroupchatCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFinished() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the UI work if the activity is already closing.
                if (!activity.isFinishing()) {
                    String room = ChatActivity.getRoom(activity);
                    ChatActivity.showGroupchat(activity, GroupchatManager.getInstance().getGroupchat(room), "chatFragment");
                }
            }
        });
    }
}
