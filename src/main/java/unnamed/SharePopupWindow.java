/*
 * Wraps a PopupWindow built from popup_share_source and exposes only show and dismiss. The
 * caller's single listener must tell the four buttons apart by view id and close the popup itself,
 * because nothing here dismisses it on a tap.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fensaro.jf.mobile.R;

/**
 * 选演示文件的其它来源：拍照、相册、手机里的文件、取消；点哪个都交给同一个监听。
 */
public class SharePopupWindow {

    private final PopupWindow popup;

    public SharePopupWindow(Activity activity, View.OnClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_share_source, null);
        view.findViewById(R.id.btn_share_take_photo).setOnClickListener(listener);
        view.findViewById(R.id.btn_share_pick_photo).setOnClickListener(listener);
        view.findViewById(R.id.btn_share_pick_file).setOnClickListener(listener);
        view.findViewById(R.id.btn_share_source_cancel).setOnClickListener(listener);
        // The final true makes the popup focusable, so it receives key events such as back.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable, together with setOutsideTouchable, lets a touch
        // outside close the popup; on older platform versions, outside dismissal needs a
        // background.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popup.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
