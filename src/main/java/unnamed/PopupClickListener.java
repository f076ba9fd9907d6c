/*
 * Handles the three buttons of the file-source popup. It closes the popup first and then starts
 * the camera, the gallery or the file chooser; the results come back to the fragment under its
 * request codes.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.share.ShareDocumentListFragment;
import com.fensaro.jf.mobile.R;

/**
 * 选文件来源弹窗的按钮：拍照（请求码 1）、相册（2）、手机里的文件（22，回来时带 "file"）；点完都关掉弹窗。
 */
public class PopupClickListener implements View.OnClickListener {

    private final ShareDocumentListFragment fragment;

    public PopupClickListener(ShareDocumentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed whichever button was hit, so it is not left over the camera, gallery
        // or file picker.
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
        int id = v.getId();
        if (id == R.id.btn_share_take_photo) {
            fragment.takePhoto();
        } else if (id == R.id.btn_share_pick_photo) {
            fragment.selectPhoto();
        } else if (id == R.id.btn_share_pick_file) {
            // Request code 22 is the one the fragment must match when the chosen file comes back.
            UIHelper.goChooseFile(fragment, 22);
        }
    }
}
