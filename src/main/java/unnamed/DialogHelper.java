/*
 * Builds a progress dialog and shows a bottom action menu whose items depend on a kind string.
 * showDialog packs the kind and data into fragment arguments, and MenuDialogFragment rebuilds the
 * item list from them. A tap passes the chosen label and the data to run, which dispatches on the
 * label text. The labels produced by itemsOf must therefore match the strings tested in run
 * exactly, or a tap does nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fensaro.jf.mobile.manager.SNSManager;
import com.fensaro.jf.mobile.model.Web;
import com.fensaro.jf.mobile.model.message.ImageMessage;
import com.fensaro.jf.mobile.model.message.RichContentMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

import java.io.File;
import java.io.Serializable;

/**
 * 对话框：等待框，以及底部操作菜单（MenuDialogFragment）。菜单按种类给出操作：
 * WEBVIEW 网页（微信好友、朋友圈、QQ、QQ空间、转发给联系人、复制链接、浏览器打开）、INVITE 邀请页（前四个分享和复制链接）、
 * GALLERY 聊天图片（转发、保存）、NORMAL 图片地址（保存）。
 */
public class DialogHelper {

    /**
     * Each kind also serves as the fragment tag used when the menu is shown.
     */
    public static final String WEBVIEW = "MenuDialogFragment.WEBVIEW";
    public static final String INVITE = "MenuDialogFragment.INVITE";
    public static final String GALLERY = "MenuDialogFragment.GALLERY";
    public static final String NORMAL = "MenuDialogFragment.NORMAL";

    /** 显示 kind 种类的操作菜单，data 为它操作的对象（Web、ImageMessage 或图片地址） */
    public static void showDialog(FragmentManager fm, String kind, Object data) {
        // data must be Serializable, or this cast throws ClassCastException. Keeping it in the
        // arguments bundle lets it survive fragment recreation.
        MenuDialogFragment f = new MenuDialogFragment();
        Bundle args = new Bundle();
        args.putString("kind", kind);
        args.putSerializable("data", (Serializable) data);
        f.setArguments(args);
        f.show(fm, kind);
    }

    /** 等待框（由调用方 show） */
    public static ProgressDialog openProgressDialog(Context context, String message, boolean cancelable) {
        // Indeterminate, so no progress value ever needs updating.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setIndeterminate(true);
        return dialog;
    }

    /** 底部操作菜单 */
    public static class MenuDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Kind and data are read back from the arguments, so the menu is rebuilt the same way
            // after recreation.
            final String kind = getArguments().getString("kind");
            final Object data = getArguments().getSerializable("data");
            final String[] items = itemsOf(kind);
            return new AlertDialog.Builder(getActivity())
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes the same array that is displayed, so the label passed
                            // on is the visible one.
                            run(getActivity(), items[which], data);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
        }
    }

    /**
     * Any other kind, including null, falls back to the save-only list.
     */
    static String[] itemsOf(String kind) {
        if (WEBVIEW.equals(kind)) {
            return new String[]{"微信好友", "微信朋友圈", "QQ好友", "QQ空间", "转发给联系人", "复制链接", "在浏览器中打开"};
        }
        if (INVITE.equals(kind)) {
            return new String[]{"微信好友", "微信朋友圈", "QQ好友", "QQ空间", "复制链接"};
        }
        if (GALLERY.equals(kind)) {
            return new String[]{"转发给联系人", "保存到手机"};
        }
        return new String[]{"保存到手机"};
    }

    static void run(Activity activity, String item, Object data) {
        // A tap that arrives after the fragment has detached finds no activity and does nothing.
        if (activity == null) {
            return;
        }
        // The type of data, not the kind, selects the branch. Web data covers every WEBVIEW and
        // INVITE label.
        if (data instanceof Web) {
            Web web = (Web) data;
            if ("微信好友".equals(item)) {
                SNSManager.getInstance().share2weixin(activity, web, false);
            } else if ("微信朋友圈".equals(item)) {
                SNSManager.getInstance().share2weixin(activity, web, true);
            } else if ("QQ好友".equals(item)) {
                SNSManager.getInstance().share2QQ(activity, web);
            } else if ("QQ空间".equals(item)) {
                SNSManager.getInstance().share2QZone(activity, web);
            } else if ("转发给联系人".equals(item)) {
                RichContentMessage message = new RichContentMessage();
                message.setUrl(web.getUrl());
                message.setTitle(web.getTitle());
                message.setContent(web.getDescription());
                message.setImage(web.getIcon());
                message.setSource(web.getSource());
                // The web page is wrapped as a rich-content message so it can be forwarded like a
                // chat card.
                ForwardManager.getInstance(activity).forward(message);
            } else if ("复制链接".equals(item)) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The URL is copied as plain text under the label "url", using the android.content
                // clipboard service.
                cm.setPrimaryClip(ClipData.newPlainText("url", web.getUrl()));
                Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
            } else if ("在浏览器中打开".equals(item)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web.getUrl())));
            }
        } else if (data instanceof UIMessage && "转发给联系人".equals(item)) {
            ForwardManager.getInstance(activity).forward((UIMessage) data);
        } else if ("保存到手机".equals(item)) {
            // An ImageMessage source is turned into a download URL. Any other data is converted
            // with String.valueOf, so null becomes the text "null".
            String url = data instanceof ImageMessage ? ImageMessage.parsURL(((ImageMessage) data).getSrc(), false) : String.valueOf(data);
            saveImage(activity, url);
        }
    }

    /** 下载图片到图片目录，完成后提示 */
    static void saveImage(final Activity activity, String url) {
        // The file name is built from the current millisecond time, as in IMG_<millis>.jpg, inside
        // the app's images directory.
        File target = new File(AppConfig.getImagesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        new AQuery(activity).download(url, target, new AjaxCallback<File>() {
            @Override
            public void callback(String u, File file, AjaxStatus status) {
                // A null file in the callback means the download failed.
                Toast.makeText(activity, file != null ? "已保存到 " + file.getAbsolutePath() : "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
