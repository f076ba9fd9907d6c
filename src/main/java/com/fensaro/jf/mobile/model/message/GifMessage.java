/*
 * Wraps a chat GIF message. The gifID attribute is kept in its encoded form and base64-decoded
 * only by getGifID, while getSendData sends it back unchanged in a "gif" command together with the
 * title as content. In group chats the preview is prefixed with the sender's name.
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;

import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;

import unnamed.GifViewProvider;
import unnamed.ItemViewProvider;
import unnamed.ChatNameUtils;
import unnamed.StringUtils;

public class GifMessage extends UIMessage {
    private String gifID;
    private String title;

    public GifMessage(ChatMsg msg) {
        super(msg);
        Command cmd = msg.getCmd();
        this.gifID = cmd.getAttrs().get("gifID");
        this.title = cmd.getContent();
    }

    @Override
    public String getPreview() {
        StringBuilder sb = new StringBuilder();
        if (isGroupchat()) {
            // In group chats the preview starts with the sender's display name and a colon.
            sb.append(ChatNameUtils.userName(getSender())).append(":");
        }
        // The title is rendered from HTML and turned into plain text for the preview.
        sb.append(title == null ? "" : "" + StringUtils.fromHtml(title));
        return sb.toString();
    }

    @Override
    public int getType() {
        return 14;
    }

    @Override
    public String getSendData(boolean justforDebug) {
        Command cmd = new Command();
        cmd.setAction("gif");
        cmd.setToFront(true);
        // The stored, still-encoded value is sent, so the received and sent forms match.
        cmd.getAttrs().put("gifID", gifID);
        cmd.setContent(title);
        return cmd.toString();
    }

    @Override
    public String getMsgForSeach() {
        return title;
    }

    @Override
    public ItemViewProvider getItemViewProvider(Context context) {
        return new GifViewProvider(context);
    }

    public String getGifID() {
        return StringUtils.decodeBase64(gifID);
    }
}
