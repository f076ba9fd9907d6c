/*
 * When the user confirms, ends the meeting on a background thread, then finishes the activity or
 * shows a failure toast on the UI thread. The activity and room id are read before the thread
 * starts. A run counts as ended only if it reaches the event post without an exception.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.fensaro.jf.im.fragment.SymposiumControlFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

/**
 * 确认结束会议（主持人或发起人）：聊天服务器上把会议群关掉、退出音视频房间、存库，发 GroupchatClosedEvent 后关掉管理页；
 * 失败时提示。
 */
public class EndSymposiumCallback implements DialogInterface.OnClickListener {

    private final SymposiumControlFragment fragment;

    public EndSymposiumCallback(SymposiumControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Activity activity = fragment.getActivity();
        final String room = activity.getIntent().getStringExtra("room");
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                boolean ended = false;
                try {
                    // setStatus below acts on this clone, not on the object the manager returned.
                    // A null lookup throws here and leads to the failure toast.
                    Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(room).clone();
                    // Closing on the chat server comes first; if it throws, no local state changes
                    // and the toast is shown.
                    IMManager.getInstance().closeGroupchat(groupchat);
                    // The audio/video room is left only when this device had joined it.
                    if (SymposiumManager.getInstance().isJoinIn(room)) {
                        SymposiumManager.getInstance().exitRoom(room);
                    }
                    groupchat.setStatus(Groupchat.STATUS_CLOSED);
                    GroupchatManager.getInstance().updateGoupchat2DB(groupchat);
                    // Reached only after the server close, the room exit and the database update
                    // have all succeeded.
                    EventBus.getDefault().post(new GroupchatClosedEvent(groupchat, true, null));
                    ended = true;
                } catch (Exception e) {
                    Logger.e("EndSymposiumCallback error", e);
                }
                final boolean done = ended;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            activity.finish();
                        } else {
                            Toaster.showShort(activity, "结束会议失败");
                        }
                    }
                });
            }
        });
    }
}
