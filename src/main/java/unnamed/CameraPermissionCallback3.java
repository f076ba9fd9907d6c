/*
 * Once camera permission is granted, takes a photo into a new temp file. It records that file's
 * path on ChoosePictrueActivity first, so the result for request code 1 can find the photo.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;

import com.fensaro.jf.im.activity.ChoosePictrueActivity;

import java.io.File;

/**
 * 有相机权限后拍照：照片存到一个新的临时文件（选图页记下它），拍好后按请求码 1 回到选图页。
 */
public class CameraPermissionCallback3 implements Runnable {

    private final ChoosePictrueActivity activity;

    public CameraPermissionCallback3(ChoosePictrueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File photo = ImageFileUtils.getTempImageFile();
        File dir = photo.getParentFile();
        // Creates the temp file's folder if needed, so the camera app can write there.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Must run before the camera starts, because the path is only known here.
        ChoosePictrueActivity.setFilePath(activity, photo.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageFileUtils.getUriFromFile(photo));
        // Lets the camera app write to the URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 1);
    }
}
