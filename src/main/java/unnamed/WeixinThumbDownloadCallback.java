/*
 * AQuery callback run when the share icon download ends; it completes the share that the
 * SNSManager's dialog is waiting on.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.SNSManager;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import java.io.File;

/**
 * 分享到微信时图标下载完成：压成缩略图放进消息后发出（等待框已取消时不发）。
 */
public class WeixinThumbDownloadCallback extends AjaxCallback<File> {

    private final SNSManager manager;
    private final WXMediaMessage msg;
    private final boolean timeline;

    public WeixinThumbDownloadCallback(SNSManager manager, WXMediaMessage msg, boolean timeline) {
        this.manager = manager;
        this.msg = msg;
        this.timeline = timeline;
    }

    @Override
    public void callback(String url, File file, AjaxStatus status) {
        LoadingDialog dialog = SNSManager.getProgressDialog(manager);
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        // Clearing the stored dialog after dismissing it means a second callback finds none and
        // sends nothing.
        SNSManager.clearProgressDialog(manager, dialog);
        // A failed download gives a null file; the message is still sent, only without the
        // compressed thumbnail.
        if (file != null) {
            SNSManager.applyCompressedThumb(manager, msg, file);
        }
        SNSManager.dispatchWeixinMessage(manager, timeline, msg);
    }
}
