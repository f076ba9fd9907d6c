/*
 * Holds two confirm actions. As a dialog listener, it closes a group chat off the UI thread: a
 * clone of the fragment's groupchat is sent to IMManager.closeGroupchat, then marked closed,
 * stored and posted in a GroupchatClosedEvent. As a view listener, it serves the meeting fragment
 * by dismissing its confirm dialog and popup before running ExitMeetingConfirmListener.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;

import com.fensaro.jf.im.fragment.chatdetail.TopicDetailFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.Groupchat;

import de.greenrobot.event.EventBus;

/**
 * 确认关闭群聊：在聊天服务器上把房间关掉（状态 0）并存库，结果发 GroupchatClosedEvent
 * （成功时群聊已是关闭状态，失败时带提示）。
 * 会议里看演示的成员用它确认退出会议。
 */
public class CloseConfirmListener implements DialogInterface.OnClickListener, View.OnClickListener {

    private final TopicDetailFragment fragment;
    private final SymposiumChatFragment meeting;

    public CloseConfirmListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
        this.meeting = null;
    }

    /** 看演示的成员确认“退出会议”：关掉确认框和演示操作栏，退出会议 */
    public CloseConfirmListener(SymposiumChatFragment meeting) {
        this.fragment = null;
        this.meeting = meeting;
    }

    @Override
    public void onClick(View v) {
        SymposiumChatFragment.getConfirmDialog(meeting).dismiss();
        meeting.dismissPop(true);
        new ExitMeetingConfirmListener(meeting).run();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Groupchat groupchat;
        try {
            // The worker gets a clone so the fragment's own object is not changed from the
            // background thread. If cloning throws, nothing is sent to the server and no event is
            // posted.
            groupchat = fragment.groupchat.clone();
        } catch (CloneNotSupportedException e) {
            Logger.e("CloseConfirmListener error", e);
            return;
        }
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IMManager.getInstance().closeGroupchat(groupchat);
                    // The status changes only after the server call returns without throwing, so a
                    // failed close is never stored in the database as closed.
                    groupchat.setStatus(Groupchat.STATUS_CLOSED);
                    GroupchatManager.getInstance().updateGoupchat2DB(groupchat);
                    EventBus.getDefault().post(new GroupchatClosedEvent(groupchat, true, null));
                } catch (Exception e) {
                    Logger.e("CloseConfirmListener error", e);
                    // The failure event carries the fragment's unchanged groupchat together with
                    // the message to show.
                    EventBus.getDefault().post(new GroupchatClosedEvent(fragment.groupchat, false, "关闭群聊失败"));
                }
            }
        });
    }
}
