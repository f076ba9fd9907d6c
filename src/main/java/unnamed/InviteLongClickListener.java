/*
 * A long-press handler that saves the invitation fragment's current bitmap to a file and toasts
 * either the saved path or a failure.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.fensaro.jf.mobile.fragment.InvitationRegisterFragment;
import com.github.kevinsawicki.wishlist.Toaster;

import java.io.File;

/**
 * 长按邀请卡：把卡上的图存成图片文件（可拿去分享）；图还没取到时不处理。
 */
public class InviteLongClickListener implements View.OnLongClickListener {

    private final InvitationRegisterFragment fragment;

    public InviteLongClickListener(InvitationRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        Bitmap bitmap = InvitationRegisterFragment.getBitmap(fragment);
        if (bitmap == null || fragment.getActivity() == null) {
            // Returning false here leaves the long press unconsumed.
            return false;
        }
        try {
            File file = ImageFileUtils.save2File(bitmap);
            Toaster.showShort(fragment.getActivity(), "图片已保存到" + file.getAbsolutePath());
        } catch (Exception e) {
            Logger.e("InviteLongClickListener save error", e);
            Toaster.showShort(fragment.getActivity(), "保存图片失败");
        }
        // True after any save attempt, success or failure, so the long press is consumed.
        return true;
    }
}
