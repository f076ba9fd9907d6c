/*
 * Takes the cropped bitmap, compresses it, writes it to a file and posts the file path on the
 * default EventBus, then finishes the crop page. Any failure along the way is logged and reported
 * to the user with a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.fensaro.jf.mobile.fragment.CroppingAvatarFragment;
import com.github.kevinsawicki.wishlist.Toaster;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 裁图页（头像、群图标）的“完成”：按页面 extra 的 width、height、maxSize（KB）压缩后存成文件，
 * 以 FileUploadEvent 交给发起选图的页面（extra "isFrom"）去上传，关闭裁图页。
 */
public class AvatarDoneClickListener implements View.OnClickListener {

    private final CroppingAvatarFragment fragment;

    public AvatarDoneClickListener(CroppingAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        Bitmap cropped = fragment.avatarView.getCroppedImage();
        // With no activity or no cropped image there is nothing to save, so the click is ignored.
        if (activity == null || cropped == null) {
            return;
        }
        Intent intent = activity.getIntent();
        try {
            // Missing extras fall back to the crop's own size and a 100 limit; e.g. a 300x300 crop
            // with no extras is compressed at 300x300.
            Bitmap bitmap = ImageFileUtils.compressImage(cropped, intent.getIntExtra("width", cropped.getWidth()),
                    intent.getIntExtra("height", cropped.getHeight()), intent.getIntExtra("maxSize", 100));
            File file = ImageFileUtils.save2File(bitmap);
            EventBus.getDefault().post(new FileUploadEvent(intent.getStringExtra("isFrom"), file.getAbsolutePath()));
            // Finishing only after the post keeps the page open if saving throws, so the user can
            // try again.
            fragment.finish();
        } catch (Exception e) {
            Logger.e("AvatarDoneClickListener error", e);
            Toaster.showShort(activity, "保存图片失败");
        }
    }
}
