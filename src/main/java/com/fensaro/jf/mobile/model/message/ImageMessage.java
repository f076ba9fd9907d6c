/*
 * Represents a chat image whose wire form is a single "<jf-img .../>" tag. The ChatMsg constructor
 * runs initImage, which checks that prefix and reads the src, alt and _jf_localFile attributes of
 * the first start tag with an XmlPullParser. getSendData writes the same tag back with escaped
 * attribute values, adding the local file only for debug output. createLocal builds an unsent
 * message on the device, parsURL turns a stored source into a full or thumbnail address, and
 * setProgress posts a ProgressChangedEvent when the value changes.
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;
import android.text.TextUtils;

import com.fensaro.jf.mobile.model.ChatMsg;

import de.greenrobot.event.EventBus;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ImageViewProvider;
import unnamed.ChatNameUtils;
import unnamed.TimeUtils;
import unnamed.StringUtils;
import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.ProgressChangedEvent;
import unnamed.MessageItemViewProvider;

public class ImageMessage extends UIMessage {
    /**
     * Attribute name for the local file path; it is written only in debug output and read back by
     * initImage.
     */
    private static final String LOCALFILETAG = "_jf_localFile";
    private static final String TAGPRE = "<jf-img";
    private static final long serialVersionUID = -8142297020133290464L;
    private String src;
    private String alt;
    private String localFile;
    private int progress = -1;

    public ImageMessage() {
        super();
    }

    public ImageMessage(ChatMsg msg) {
        super(msg);
        initImage(msg.getData());
    }

    /**
     * Sets the source, alt text, room and current time; the local file and progress keep their
     * defaults.
     */
    public static ImageMessage createLocal(String to, String src, String alt) {
        ImageMessage imageMessage = new ImageMessage();
        imageMessage.setSrc(src);
        imageMessage.setAlt(alt);
        imageMessage.setChatTime(TimeUtils.currentTimeMillis());
        imageMessage.setRoom(to);
        return imageMessage;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public String getPreview() {
        StringBuilder sb = new StringBuilder();
        if (isGroupchat()) {
            sb.append(ChatNameUtils.userName(getSender())).append(":");
        }
        sb.append("[图片]");
        sb.append(TextUtils.isEmpty(alt) ? "" : "" + StringUtils.fromHtml(alt));
        return sb.toString();
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public static boolean isImage(String data) {
        // Null, or any text not starting with the tag prefix, gives false. Only the prefix is
        // checked, not the rest of the markup.
        return data != null && data.startsWith(TAGPRE);
    }

    private void initImage(String data) {
        if (!isImage(data)) {
            // Construction fails with this exception when the data is not an image tag.
            throw new RuntimeException("expect an image:" + data);
        }
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(data));
            int eventType = xmlPullParser.getEventType();
            // Walks parser events from the document start and stops at the first start tag, after
            // reading its attributes, or at an end tag. A self-closing tag is reported as a start
            // tag first, so its attributes are read.
            while (eventType != XmlPullParser.END_TAG) {
                if (eventType == XmlPullParser.START_TAG) {
                    String src = xmlPullParser.getAttributeValue(null, "src");
                    String alt = xmlPullParser.getAttributeValue(null, "alt");
                    String localFile = xmlPullParser.getAttributeValue(null,
                            LOCALFILETAG);
                    setSrc(src == null ? "" : src);
                    setAlt(alt == null ? "" : alt);
                    // Missing attributes become "". If parsing throws before this point, the
                    // fields keep their previous values, which are null for a new message.
                    setLocalFile(localFile == null ? "" : localFile);
                    break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            Logger.e("initImage error", e);
        }
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public MessageItemViewProvider getItemViewProvider(Context context) {
        return new ImageViewProvider(context);
    }

    public void setProgress(int progress) {
        int oldProgress = this.progress;
        this.progress = progress;
        if (this.progress != oldProgress) {
            EventBus.getDefault().post(ProgressChangedEvent.getInstance());
        }
    }

    @Override
    public String getSendData(boolean justforDebug) {
        StringBuilder sb = new StringBuilder();
        // For src a"b and an empty alt, the result is <jf-img src="a&quot;b" alt="" />.
        sb.append(TAGPRE);
        sb.append(" src=\"").append(TextUtils.isEmpty(src) ? "" : escapeAttr(src))
                .append("\"");
        sb.append(" alt=\"").append(TextUtils.isEmpty(alt) ? "" : escapeAttr(alt))
                .append("\"");
        if (justforDebug) {
            sb.append(" ").append(LOCALFILETAG).append("=\"")
                    .append(TextUtils.isEmpty(localFile) ? "" : localFile)
                    .append("\"");
        }
        sb.append(" />");
        return sb.toString();
    }

    private static String escapeAttr(String value) {
        // '&' is replaced first, so the &quot; and &lt; added afterwards are not escaped a second
        // time.
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    @Override
    public String getMsgForSeach() {
        return alt;
    }

    public int getProgress() {
        return progress;
    }

    public static String parsURL(String finalURL, boolean thumbnail) {
        // Full http URLs are returned unchanged for thumbnails; otherwise "thumbnail=true" is
        // switched to "thumbnail=false". Any other value is treated as an id and resolved by
        // AppConfig.
        return finalURL.startsWith("http") ? (thumbnail ? finalURL
                : finalURL.replace("thumbnail=true", "thumbnail=false"))
                : AppConfig.getImageURL(finalURL, thumbnail);
    }
}
