/*
 * A main-looper handler that takes a bitmap from a message and stores it through the fragment's
 * setBitmap. It then shows the returned bitmap in the fragment's image view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fensaro.jf.mobile.fragment.InvitationRegisterFragment;

/**
 * 邀请页的主线程 Handler：InviteStatLoadThread 取到的图（消息的 obj）记到页面上并显示出来。
 */
public class InviteStatHandler extends Handler {

    public static final int MSG_IMAGE_LOADED = 1;

    private final InvitationRegisterFragment fragment;

    public InviteStatHandler(InvitationRegisterFragment fragment) {
        // Bound to the main looper, so image view updates run on the UI thread whichever thread
        // creates the handler.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Skips other message codes, and also skips when the fragment has no view, so a late
        // message stores and shows nothing.
        if (msg.what != MSG_IMAGE_LOADED || fragment.getView() == null) {
            return;
        }
        Bitmap bitmap = InvitationRegisterFragment.setBitmap(fragment, (Bitmap) msg.obj);
        InvitationRegisterFragment.getImageView(fragment).setImageBitmap(bitmap);
    }
}
