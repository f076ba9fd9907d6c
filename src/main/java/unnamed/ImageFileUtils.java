/*
 * Static helpers for images and files. They turn a file into a Uri other apps can open, scale and
 * recompress bitmaps, and write bitmaps to JPEG or PNG files. They also read a whole file into
 * bytes, open the picture returned by the gallery or camera, and build a filled, stroked
 * background drawable. The save methods share one private writer that creates missing parent
 * folders and closes the stream.
 */
package unnamed;

import java.io.InputStream;

import java.io.IOException;

import java.io.FileOutputStream;

import java.io.FileInputStream;

import android.graphics.drawable.GradientDrawable;

import android.graphics.drawable.Drawable;

import android.graphics.Color;

import android.content.Intent;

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

    /**
     * Must equal the authority of the FileProvider declared in the app manifest, or getUriForFile
     * throws IllegalArgumentException.
     */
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
        // The scale is capped at 1, so images are only ever shrunk. Example: fitting 2000×1000
        // into 800×800 gives min(0.4, 0.8) = 0.4, so the result is 800×400.
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        // Math.max keeps each side at least 1 pixel, since createScaledBitmap rejects a zero width
        // or height.
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true)
                : bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops in steps of 10 while the bytes exceed maxKb and stops at 10, so the output
        // can still be larger than maxKb.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        // The result is decoded from the JPEG bytes, so it carries the compression loss, while its
        // memory size depends on its pixel dimensions rather than on maxKb.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** 临时照片目录里的新文件名（按当前时间） */
    public static File getTempImageFile() {
        return new File(AppConfig.getTempPhotoDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** 以 JPEG（质量 90）写入 file */
    public static File save2File(Bitmap bitmap, File file) throws IOException {
        return write(bitmap, file, Bitmap.CompressFormat.JPEG, 90);
    }

    /** 写到一个新的临时照片文件 */
    public static File save2File(Bitmap bitmap) throws IOException {
        return save2File(bitmap, getTempImageFile());
    }

    /** 分享用的图片：PNG 无损写入 file */
    public static File saveShareFile(Bitmap bitmap, File file) throws IOException {
        return write(bitmap, file, Bitmap.CompressFormat.PNG, 100);
    }

    private static File write(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // A false return from compress becomes an IOException; finally closes the stream in
            // both cases.
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("compress failed: " + file);
            }
        } finally {
            out.close();
        }
        return file;
    }

    /** 文件的全部字节 */
    public static byte[] toByteArray(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * 选图或拍照返回后读图片：相册返回的 data 带图片地址时读它，否则（拍照）读拍照写入的 dest。
     */
    public static InputStream getPictureInputStream(Context context, Intent data, File dest) throws IOException {
        Uri uri = data != null ? data.getData() : null;
        if (uri != null) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null; that case becomes an IOException, so callers see a
            // single failure type.
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            return in;
        }
        // No Uri in the result means the camera path, so dest must be the file the camera wrote; a
        // missing file throws FileNotFoundException. The caller must close the returned stream.
        return new FileInputStream(dest);
    }

    /** 背景：fillColor 填充、strokeWidth 像素宽的 strokeColor 边框 */
    public static Drawable getStateDrawable(String fillColor, int strokeWidth, String strokeColor) {
        GradientDrawable d = new GradientDrawable();
        // parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
        // IllegalArgumentException on anything it cannot parse.
        d.setColor(Color.parseColor(fillColor));
        d.setStroke(strokeWidth, Color.parseColor(strokeColor));
        return d;
    }
}
