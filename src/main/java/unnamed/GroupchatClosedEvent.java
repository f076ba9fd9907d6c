package unnamed;

import com.fensaro.jf.mobile.model.Groupchat;

/**
 * 群聊资料有了新结果（关闭、重开、保存修改、从服务器刷新）：success 为 false 时 msg 说明原因，
 * 群聊页和详情页据此刷新或回滚。
 */
public class GroupchatClosedEvent {

    private Groupchat groupchat;
    private boolean success = true;
    private String msg;

    public GroupchatClosedEvent(Groupchat groupchat) {
        this.groupchat = groupchat;
    }

    public GroupchatClosedEvent(Groupchat groupchat, boolean success, String msg) {
        this.groupchat = groupchat;
        this.success = success;
        this.msg = msg;
    }

    public Groupchat getGroupchat() {
        return groupchat;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
