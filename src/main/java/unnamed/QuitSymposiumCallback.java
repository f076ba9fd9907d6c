/*
 * Confirms leaving a meeting on the app thread pool: it leaves the audio/video room if joined and
 * quits the group chat of the same name. On success it posts GroupDismissedEvent with that room
 * name; on failure it logs and shows a toast on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.fensaro.jf.im.fragment.SymposiumControlFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

/**
 * 确认退出会议（普通参会人）：退出音视频房间，告诉聊天服务器退出会议群，成功后发 GroupDismissedEvent（本地删掉，
 * 管理页随之关闭）；失败时提示。
 */
public class QuitSymposiumCallback implements DialogInterface.OnClickListener {

    private final SymposiumControlFragment fragment;

    public QuitSymposiumCallback(SymposiumControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Activity activity = fragment.getActivity();
        // The room name comes from the hosting activity's intent extra "room" and names both the
        // audio/video room and the group chat.
        final String room = activity.getIntent().getStringExtra("room");
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Leaving audio/video is skipped when the user is not in that room, so the
                    // chat can still be quit.
                    if (SymposiumManager.getInstance().isJoinIn(room)) {
                        SymposiumManager.getInstance().exitRoom(room);
                    }
                    // If exiting the room throws, the group chat is never quit and no event is
                    // posted.
                    IMManager.getInstance().quitGroupchat(GroupchatManager.getInstance().getGroupchat(room));
                    EventBus.getDefault().post(new GroupDismissedEvent(room));
                } catch (Exception e) {
                    Logger.e("QuitSymposiumCallback error", e);
                    // Toasts must run on the UI thread, so the failure message goes back through
                    // the captured activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toaster.showShort(activity, "退出会议失败");
                        }
                    });
                }
            }
        });
    }
}
