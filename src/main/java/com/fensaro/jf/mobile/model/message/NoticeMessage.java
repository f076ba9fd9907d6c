/*
 * Represents a system notice shown in a chat room. It is either created locally, with the current
 * user as sender, or read from a received command's content. The preview wraps the text in
 * brackets, and getSendData returns a "notify" command with the notice flag set.
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;

import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;

import unnamed.NoticeViewProvider;
import unnamed.MessageItemViewProvider;

public class NoticeMessage extends UIMessage {
    private static final long serialVersionUID = 1L;
    private String notice;

    public NoticeMessage(String room, String notice, long time) {
        this.room = room;
        // Requires a logged-in user; the sender is set to that user's jid.
        this.sender = JSecurityManager.getCurrentLoginUser().getJid();
        status = STATUS_NOMRAL;
        this.chatTime = time;
        this.serialNumber = -1L;
        this.notice = notice;
    }

    public NoticeMessage(ChatMsg msg) {
        super(msg);
        this.notice = msg.getCmd().getContent();
    }

    @Override
    public String getPreview() {
        return "[" + notice + "]";
    }

    public String getNotice() {
        return notice;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public MessageItemViewProvider getItemViewProvider(Context context) {
        return new NoticeViewProvider(context);
    }

    @Override
    public String getSendData(boolean justforDebug) {
        // The notice text goes out as the command content, the same field the ChatMsg constructor
        // reads it from.
        Command cmd = new Command();
        cmd.setContent(notice);
        cmd.setAction("notify");
        cmd.setNotice(true);
        cmd.setToFront(true);
        return cmd.toString();
    }

    @Override
    public String getMsgForSeach() {
        return notice;
    }
}
