/*
 * Builds a chat message from a received command: title, richText and url come from the command
 * attributes, content from its body, and the recipient from the message's room. The constructor
 * then calls initRichs, which URL-decodes richText and parses it as a JSON list of strings into
 * the richs array. A JSON failure leaves an empty array. Preview shows the content, search uses
 * the title, and sending produces an empty string.
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;

import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

import unnamed.AskToSendGoodsViewProvider;
import unnamed.JsonParser;
import unnamed.ItemViewProvider;
import unnamed.Logger;
import unnamed.StringUtils;

public class AskToSendGoodsMessage extends UIMessage {
    private String title;
    private String content;
    private String richText;
    private String url;
    private String to;
    /**
     * Filled only by initRichs; it is empty, not null, after a JSON parse error.
     */
    private String[] richs;

    public AskToSendGoodsMessage(ChatMsg msg) {
        super(msg);
        Command cmd = msg.getCmd();
        Map<String, String> attrs = cmd.getAttrs();
        this.title = attrs.get("title");
        this.content = cmd.getContent();
        this.richText = attrs.get("richText");
        this.url = attrs.get("url");
        to = msg.getRoom();
        // Must run after richText is assigned, because it decodes that field.
        initRichs();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Only the returned copy is changed; the stored field keeps its '+' signs. For example, "a+b"
     * is returned as "a%20b".
     */
    public String getRichText() {
        // android的URL ENCODE的" "为"+"
        return richText.replaceAll("\\+", "%20");
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void initRichs() {
        try {
            // Decodes the raw field, not the getRichText output, and expects the result to be a
            // JSON array of strings.
            String decodeRichText = StringUtils.decodeUrl(richText);
            List<String> richList = JsonParser.parseListData(
                    decodeRichText, String.class);
            richs = new String[richList.size()];
            richList.toArray(richs);
        } catch (JSONException e) {
            Logger.e("AskToSendGoodsMessage.getRichs error", e);
            // Only JSONException is caught here; any other exception from decoding or parsing
            // propagates out of the constructor.
            richs = new String[0];
        }
    }

    public String[] getRichs() {
        return richs;
    }

    @Override
    public String getPreview() {
        return content;
    }

    @Override
    public int getType() {
        return 15;
    }

    @Override
    public String getSendData(boolean justforDebug) {
        return "";
    }

    @Override
    public String getMsgForSeach() {
        // Search matches on the title only, not on the content.
        return title;
    }

    @Override
    public ItemViewProvider getItemViewProvider(Context context) {
        return new AskToSendGoodsViewProvider(context);
    }
}
