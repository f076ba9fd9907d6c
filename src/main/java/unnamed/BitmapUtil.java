/*
 * Rotates bitmaps, either by a given angle or upright according to the EXIF orientation stored in
 * a photo file. rotateBitmap reads that tag, maps it to 90, 180 or 270 degrees, and hands the
 * rotation to rotaingImageView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片旋转：按角度转，或按照片文件 EXIF 里记的方向转正。
 */
public class BitmapUtil {

    /** 顺时针转 angle 度的新图 */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Creates a new bitmap from the whole source with the rotation matrix applied. The final
        // true turns on filtering, so the rotated pixels are smoothed.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 照片文件 path 的 EXIF 方向为 90/180/270 度时把 bitmap 转正；读不到方向时原样返回 */
    public static Bitmap rotateBitmap(String path, Bitmap bitmap) {
        int degree = 0;
        try {
            // A missing tag reads as ORIENTATION_NORMAL. Mirrored orientations match none of the
            // branches below, so they also leave degree at 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            // If the file cannot be read, the error is logged and degree stays 0, so the bitmap
            // comes back unrotated.
            Logger.e("BitmapUtil.rotateBitmap " + path, e);
        }
        // A null bitmap is returned as is rather than rotated. A degree of 0 skips creating a new
        // bitmap.
        return degree == 0 || bitmap == null ? bitmap : rotaingImageView(degree, bitmap);
    }
}
