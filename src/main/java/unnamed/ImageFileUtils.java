package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.fensaro.jf.mobile.App;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片与文件的小工具：文件的 content Uri、包名、压缩缩略图。
 */
public class ImageFileUtils {

    private static final String AUTHORITY = "com.fensaro.jf.mobile.MyFileProvider";

    /** Android 7 起用本应用的 FileProvider 给出 content:// 地址，之前用 file:// */
    public static Uri getUriFromFile(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(App.getInstance(), AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** 缩放到不超过 width×height（保持比例），再以 JPEG 压到不超过 maxKb 千字节 */
    public static Bitmap compressImage(Bitmap bitmap, int width, int height, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true)
                : bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
