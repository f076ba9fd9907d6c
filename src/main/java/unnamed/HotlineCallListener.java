/*
 * Closes the dialog, then dials the number as given through the navigator. Any exception from
 * dialing is caught and shown as a short toast on the fragment's activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.im.fragment.ContactUsFragment;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 客服电话对话框的"呼叫"：拨打去掉横线的号码；拨不出时提示。
 */
public class HotlineCallListener implements DialogInterface.OnClickListener {

    private final ContactUsFragment fragment;
    private final String number;

    public HotlineCallListener(ContactUsFragment fragment, String number) {
        this.fragment = fragment;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first closes the dialog whether or not the call starts.
        dialog.dismiss();
        try {
            Navigator.callPhone(number);
        } catch (Exception e) {
            Toaster.showShort(fragment.getActivity(), "拨号发生异常");
        }
    }
}
