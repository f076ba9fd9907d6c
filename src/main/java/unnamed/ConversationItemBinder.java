package unnamed;

import android.app.Activity;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.fensaro.jf.mobile.App;

import java.io.File;

/**
 * 绑定列表项、头部等视图的 AQuery（按 id 设文字、图片、点击）；头像换了时用 invalidateCache 丢掉旧图的缓存。
 */
public class ConversationItemBinder extends AQuery {

    public ConversationItemBinder(Activity activity) {
        super(activity);
    }

    public ConversationItemBinder(View root) {
        super(root);
    }

    /** 丢掉某地址图片的内存与文件缓存（下次重新下载） */
    public static void invalidateCache(String url) {
        com.androidquery.callback.BitmapAjaxCallback.clearCache();
        File cached = AQUtility.getExistedCacheByUrl(AQUtility.getCacheDir(App.getInstance()), url);
        if (cached != null) {
            cached.delete();
        }
    }
}
