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

import com.fensaro.jf.mobile.manager.SNSManager;
import com.fensaro.jf.mobile.model.Web;
import com.fensaro.jf.mobile.model.message.RichContentMessage;
import com.github.kevinsawicki.wishlist.Toaster;

import java.io.Serializable;

/**
 * 对话框：菜单对话框（按 tag 给出一组操作，作用于传入的对象）与进度框。
 */
public class DialogHelper {

    /** 网页的菜单：转发、分享到微信/朋友圈/QQ/QQ空间、复制链接、在浏览器中打开 */
    public static final String MENU_WEBVIEW = "MenuDialogFragment.WEBVIEW";

    public static void showDialog(FragmentManager fm, String tag, Serializable data) {
        MenuDialogFragment dialog = new MenuDialogFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putSerializable("data", data);
        dialog.setArguments(args);
        dialog.show(fm, tag);
    }

    public static ProgressDialog openProgressDialog(Activity activity, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setIndeterminate(true);
        return dialog;
    }

    public static class MenuDialogFragment extends DialogFragment {

        static final String[] WEB_ITEMS = {"转发给朋友", "分享到微信", "分享到朋友圈", "分享到QQ", "分享到QQ空间", "复制链接", "在浏览器中打开"};

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String tag = getArguments().getString("tag");
            final Serializable data = getArguments().getSerializable("data");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            if (MENU_WEBVIEW.equals(tag) && data instanceof Web) {
                builder.setItems(WEB_ITEMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onWebItem(getActivity(), (Web) data, which);
                    }
                });
            }
            return builder.create();
        }

        static void onWebItem(Activity activity, Web web, int which) {
            switch (which) {
                case 0: {
                    RichContentMessage message = new RichContentMessage();
                    message.setUrl(web.getUrl());
                    message.setTitle(web.getTitle());
                    message.setContent(web.getDescription());
                    message.setImage(web.getIcon());
                    message.setSource(web.getSource());
                    ForwardManager.getInstance(activity).forward(message);
                    break;
                }
                case 1:
                    SNSManager.getInstance().share2weixin(activity, web, false);
                    break;
                case 2:
                    SNSManager.getInstance().share2weixin(activity, web, true);
                    break;
                case 3:
                    SNSManager.getInstance().share2QQ(activity, web);
                    break;
                case 4:
                    SNSManager.getInstance().share2QZone(activity, web);
                    break;
                case 5: {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText(web.getTitle(), web.getUrl()));
                    Toaster.showShort(activity, "链接已复制");
                    break;
                }
                default:
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web.getUrl())));
            }
        }
    }
}
