/*
 * Represents a file sent in chat. The constructor reads name, size, fileid and localSendFile from
 * the command attributes, and getSendData writes the same attributes back in a "file" command.
 * getUrl builds an in-app viewFile link that carries the download address, and the static helpers
 * turn a byte count into a short label and a path's extension into an icon resource id.
 * setProgress posts a shared ProgressChangedEvent on the default EventBus whenever the stored
 * progress value changes.
 */
package com.fensaro.jf.mobile.model.message;

import android.content.Context;

import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import unnamed.FileViewProvider;
import unnamed.Navigator;
import unnamed.StringUtils;
import unnamed.UrlUtils;
import unnamed.AppConfig;
import unnamed.ProgressChangedEvent;
import unnamed.MessageItemViewProvider;

public class FileMessage extends UIMessage {
    private String name;

    private long size;

    private String fileid;

    private String localSendFile;

    /**
     * Starts at -1, so the first setProgress call with any other value posts an event.
     */
    private int progress = -1;

    public FileMessage() {
        super();
    }

    public FileMessage(ChatMsg msg) {
        super(msg);
        Command cmd = msg.getCmd();
        this.name = cmd.getAttrs().get("name");
        // Long.parseLong throws NumberFormatException when the size attribute is missing or not
        // numeric, so construction fails for such a command.
        this.size = Long.parseLong(cmd.getAttrs().get("size"));
        this.fileid = cmd.getAttrs().get("fileid");
        this.localSendFile = cmd.getAttrs().get("localSendFile");
    }

    /**
     * Uses two decimals and the largest unit below the next threshold. For example, 1536 is 1.5 K
     * and returns "1.50K", while 500 returns "500.00B".
     */
    public static String formatFileSize(long size) {
        String tip = "";
        DecimalFormat df = new DecimalFormat("#0.00");
        // A size of zero or less returns an empty string.
        if (size > 0) {
            if (size < 1024) {
                tip = df.format((double) size) + "B";
            } else if (size >= 1024 && size < 1024 * 1024) {
                tip = df.format((double) size / 1024) + "K";
            } else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
                tip = df.format((double) size / (1024 * 1024)) + "M";
            } else {
                // Anything from 1024^3 bytes upward is shown in G; there is no larger unit.
                tip = df.format((double) size / (1024 * 1024 * 1024)) + "G";
            }
        }
        return tip;
    }

    @Override
    public String getPreview() {
        return "[文件]" + this.name;
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public String getSendData(boolean justforDebug) {
        // Writes the same attribute names the ChatMsg constructor reads. localSendFile is added
        // only for debug output, so an ordinary round trip leaves it null.
        Command cmd = new Command();
        cmd.setAction("file");
        cmd.setToFront(true);
        cmd.getAttrs().put("name", this.name);
        cmd.getAttrs().put("fileid", this.fileid);
        cmd.getAttrs().put("size", "" + size);
        if (justforDebug) {
            cmd.getAttrs().put("localSendFile", localSendFile);
        }
        return cmd.toString();
    }

    @Override
    public String getMsgForSeach() {
        return name;
    }

    @Override
    public MessageItemViewProvider getItemViewProvider(Context context) {
        return new FileViewProvider(context);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        String urls = null;
        try {
            // A fileid that is already a URL is used as is; otherwise AppConfig builds its
            // download address. The result is URL-encoded so it fits into a single link parameter.
            // UTF-8 is a charset every Java platform must support, so the catch is not reached in
            // practice.
            urls = URLEncoder.encode(
                    UrlUtils.isURL(fileid) ? fileid : AppConfig
                            .getFileDownloadURL(fileid), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Arguments alternate key and value. The name is base64-encoded and the size is passed as
        // a decimal string.
        return Navigator.createJFURL("viewFile", "fileid", fileid, "name",
                StringUtils.encodeBase64(name), "size", "" + size,
                "localSendFile", this.localSendFile, "urls", urls);
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getLocalSendFile() {
        return localSendFile;
    }

    public void setLocalSendFile(String localSendFile) {
        this.localSendFile = localSendFile;
    }

    public static String getSuffix(String path) {
        String suffix = "";
        // Takes the text after the last dot, lowercased: "Report.PDF" gives "pdf". A name with no
        // dot, or whose only dot is the first character such as ".profile", gives "".
        int lastIndexOfPoint = path.lastIndexOf(".");
        if (lastIndexOfPoint > 0) {
            suffix = path.substring(lastIndexOfPoint + 1).toLowerCase();
        }
        return suffix;
    }

    // drawable resource ids: large icon when big, else the small one
    public static int getIconBySuffix(String path, boolean big) {
        int iconResId;
        String suffix = getSuffix(path);
        // The suffix is already lowercased, so "Notes.DOCX" matches the docx branch.
        if ("txt".equals(suffix)) {
            iconResId = big ? 2130838778 : 2130838779;
        } else if ("doc".equals(suffix) || "docx".equals(suffix)) {
            iconResId = big ? 2130838781 : 2130838782;
        } else if ("ppt".equals(suffix) || "pptx".equals(suffix)) {
            iconResId = big ? 2130838776 : 2130838777;
        } else if ("pdf".equals(suffix)) {
            iconResId = big ? 2130838774 : 2130838775;
        } else if ("rar".equals(suffix) || "zip".equals(suffix)
                || "gz".equals(suffix)) {
            iconResId = big ? 2130838783 : 2130838784;
        } else if ("png".equals(suffix) || "jpg".equals(suffix)
                || "tiff".equals(suffix) || "psd".equals(suffix)
                || "jpeg".equals(suffix) || "bmp".equals(suffix)){
            iconResId = big ? 2130838772 : 2130838773;
        } else if ("excel".equals(suffix) || "xlsx".equals(suffix) || "xls".equals(suffix)) {
            iconResId = big ? 2130838770 : 2130838771;
        } else {
            // Unknown suffixes, and the empty suffix, fall through to this generic pair.
            iconResId = big ? 2130838769 : 2130838780;
        }
        return iconResId;
    }

    public String getImage() {
        // Always uses the large icon and returns the resource id as a decimal string.
        int iconResId = getIconBySuffix(name, true);
        return "" + iconResId;
    }

    public void setProgress(int progress) {
        int oldProgress = this.progress;
        this.progress = progress;
        // Posts only on a real change, so repeated calls with the same value send no events.
        if (this.progress != oldProgress) {
            EventBus.getDefault().post(ProgressChangedEvent.getInstance());
        }
    }

    public int getProgress() {
        return progress;
    }
}
