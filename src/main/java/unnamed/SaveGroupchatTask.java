/*
 * Saves an edited group chat in a background task and reports the outcome as a
 * GroupchatClosedEvent on the default EventBus. On success the event carries true and no message;
 * on failure it carries false and a message. Before saving, it rebuilds the member objects from
 * the jid list when that list is not the original's.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.GroupchatMember;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 保存群聊的修改（主题、公告、成员）到聊天服务器并存库。成员网格改过成员 jid 表时，先按这张表重排成员；
 * 结果发 GroupchatClosedEvent：成功带保存后的群聊，失败带提示（页面据此退回到 original）。
 */
public class SaveGroupchatTask extends ActivityAsyncTask<Void, Void, Void> {

    private final Groupchat groupchat;
    private final Groupchat original;

    public SaveGroupchatTask(Activity activity, Groupchat groupchat, Groupchat original) {
        super(activity);
        this.groupchat = groupchat;
        this.original = original;
    }

    /** 按成员 jid 表重排群聊的成员（GroupchatMember）表 */
    static void membersFromJids(Groupchat groupchat) {
        List<GroupchatMember> members = groupchat.getChatMembers();
        // Members are rebuilt from scratch, so each one holds only the room name, user jid and a
        // nickname derived from the jid.
        members.clear();
        for (String jid : groupchat.getChatMemberJids()) {
            GroupchatMember member = new GroupchatMember();
            member.setRoomJid(groupchat.getName());
            member.setUserJid(jid);
            member.setNickname(ChatNameUtils.userName(jid));
            members.add(member);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<String> jids = groupchat.getChatMemberJids();
            // The lists are compared by identity, not content. Rebuilding happens when a different
            // list object was put in place, or when no original was given.
            if (jids != null && (original == null || jids != original.getChatMemberJids())) {
                membersFromJids(groupchat);
            }
            GroupchatManager.getInstance().updateGroupchat(groupchat);
            // Posted from the background thread; each subscriber's own EventBus thread mode
            // decides where it is delivered.
            EventBus.getDefault().post(new GroupchatClosedEvent(groupchat, true, null));
        } catch (Exception e) {
            Logger.e("SaveGroupchatTask error", e);
            EventBus.getDefault().post(new GroupchatClosedEvent(groupchat, false, "保存失败，请稍后再试"));
        }
        return null;
    }
}
