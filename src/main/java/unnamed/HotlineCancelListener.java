/*
 * Only dismisses the dialog; the fragment given to the constructor is stored but never used.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.im.fragment.ContactUsFragment;

/**
 * 客服电话对话框的"取消"：关掉对话框。
 */
public class HotlineCancelListener implements DialogInterface.OnClickListener {

    private final ContactUsFragment fragment;

    public HotlineCancelListener(ContactUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
