/*
 * Confirms leaving a group chat: the quit call runs on the app thread pool. Success posts
 * GroupDismissedEvent with the group's name; failure is logged and a toast is shown on the UI
 * thread.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.im.fragment.chatdetail.TopicDetailFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

/**
 * 确认退出群聊：告诉聊天服务器退出，成功后发 GroupDismissedEvent（本地删掉这个群，详情页随之关闭）；失败时提示。
 */
public class QuitConfirmListener implements DialogInterface.OnClickListener {

    private final TopicDetailFragment fragment;

    public QuitConfirmListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fragment's group and activity are read on the UI thread, before the work moves to
        // the pool.
        final Groupchat groupchat = fragment.groupchat;
        final android.app.Activity activity = fragment.getActivity();
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The blocking server call runs off the UI thread; the event is posted only if
                    // it returns without throwing.
                    IMManager.getInstance().quitGroupchat(groupchat);
                    EventBus.getDefault().post(new GroupDismissedEvent(groupchat.getName()));
                } catch (Exception e) {
                    Logger.e("QuitConfirmListener error", e);
                    // Toasts must run on the UI thread, hence the hop back through the captured
                    // activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toaster.showShort(activity, "退出群聊失败");
                        }
                    });
                }
            }
        });
    }
}
