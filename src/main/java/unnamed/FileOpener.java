/*
 * Opens a local file with whatever app handles the MIME type guessed from its extension. It shows
 * a toast on the top activity when the file does not exist or no app can open it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import com.fensaro.jf.mobile.App;
import com.github.kevinsawicki.wishlist.Toaster;

import java.io.File;

/**
 * 用系统里能打开它的应用打开本地文件（按后缀定类型）；文件不在或没有能打开的应用时提示。
 */
public class FileOpener {

    public static void open(String path) {
        Context context = App.getInstance();
        // A null path is handled the same way as a missing file.
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists()) {
            Toaster.showShort(BaseActivity.getTopActivity(), "文件不存在");
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ImageFileUtils.getUriFromFile(file), type == null ? "*/*" : type);
        // NEW_TASK is needed because the activity is started from the application context; the
        // read grant lets the receiving app read the file URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toaster.showShort(BaseActivity.getTopActivity(), "没有可以打开此文件的应用");
        }
    }
}
