/*
 * An event pairing a group chat with an outcome. The one-argument constructor reports success with
 * no message; the three-argument one carries the given flag and message.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Groupchat;

/**
 * 群聊已关闭，或一次群聊更新（保存、刷新）的结果：失败时带提示 msg，群聊为提交的那份。
 */
public class GroupchatClosedEvent {

    private Groupchat groupchat;
    /**
     * Defaults to true so the one-argument constructor reads as success.
     */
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
