/*
 * A worker thread that downloads the current user's big avatar, decodes it, and sends it to the
 * fragment's handler as MSG_IMAGE_LOADED. A non-200 response, undecodable data or an exception all
 * end without a message.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fensaro.jf.mobile.fragment.InvitationRegisterFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;

/**
 * 取邀请卡上的用户大头像（服务器上的），取到后交给页面的 Handler；取不到时卡上不放图。
 */
public class InviteStatLoadThread extends Thread {

    private final InvitationRegisterFragment fragment;

    public InviteStatLoadThread(InvitationRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        HttpRequest request = null;
        try {
            // Needs a logged-in user; with none, dereferencing the user throws and the exception
            // is logged.
            request = HttpRequest.get(AppConfig.getUseIconBigURL(JSecurityManager.getCurrentLoginUser().getJid()));
            if (request.code() != 200) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(request.buffer());
            // decodeStream returns null for data it cannot decode, and then nothing is sent.
            if (bitmap != null) {
                InvitationRegisterFragment.getHandler(fragment)
                        .obtainMessage(InviteStatHandler.MSG_IMAGE_LOADED, bitmap).sendToTarget();
            }
        } catch (Exception e) {
            Logger.e("InviteStatLoadThread error", e);
        } finally {
            // The finally block disconnects on every exit path, including the early return on a
            // non-200 code.
            if (request != null) {
                request.disconnect();
            }
        }
    }
}
