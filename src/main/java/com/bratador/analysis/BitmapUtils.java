/*
 * Decodes encoded image bytes into a Bitmap; null or empty input returns null without calling the
 * decoder.
 */
package com.bratador.analysis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片数据与 Bitmap 的转换。
 */
public class BitmapUtils {

    /** 把编码后的图片数据（PNG/JPEG）解成 Bitmap；没有数据或解不出时返回 null */
    public static Bitmap toBitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
