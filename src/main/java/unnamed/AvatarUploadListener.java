/*
 * Reacts to an avatar upload result: success posts a UserInfoChangedEvent on the default EventBus,
 * and failure shows a short toast on the fragment's activity.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

/**
 * 头像上传完：成功时发 UserInfoChangedEvent（各页面重新取头像），失败时提示。
 */
public class AvatarUploadListener {

    private final Fragment fragment;

    public AvatarUploadListener(Fragment fragment, FileUploadTask2 task) {
        this.fragment = fragment;
    }

    public void onResult(boolean ok) {
        if (ok) {
            EventBus.getDefault().post(new UserInfoChangedEvent());
        } else {
            Toaster.showShort(fragment.getActivity(), "头像上传失败");
        }
    }
}
