/*
 * JfQuery subclass for binding conversation rows. It narrows jf_noCacheImage's return type so
 * calls can chain, and it sends all-digit image strings to the resource-id overload. A static
 * helper drops cached images for a url.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.fensaro.jf.mobile.App;

import java.io.File;

/**
 * 绑定会话/个人条目的视图（AQuery）；头像刚换过时不走缓存取图，并能把某个图片地址的缓存作废。
 */
public class ConversationItemBinder extends JfQuery {

    public ConversationItemBinder(View root) {
        super(root);
    }

    public ConversationItemBinder(Activity activity) {
        super(activity);
    }

    @Override
    public ConversationItemBinder jf_noCacheImage(String url, int fallback, int size) {
        super.jf_noCacheImage(url, fallback, size);
        return this;
    }

    /** 图片地址；全是数字的是应用内的图片资源 id（固定会话、订单状态的图标） */
    @Override
    public AQuery image(String url) {
        // A null or empty string skips the digit test and goes to the ordinary url overload; a
        // non-empty all-digit string is loaded as a drawable resource id.
        if (!TextUtils.isEmpty(url) && TextUtils.isDigitsOnly(url)) {
            return image(Integer.parseInt(url));
        }
        return super.image(url);
    }

    /** 作废 url 的图片缓存（文件缓存删掉，内存缓存清空），下次取图重新下载 */
    public static void invalidateCache(String url) {
        // Only the cached file that matches this url is deleted. The memory cache clear below,
        // however, drops every bitmap BitmapAjaxCallback holds, not just this one.
        File cached = AQUtility.getExistedCacheByUrl(AQUtility.getCacheDir(App.getInstance()), url);
        if (cached != null) {
            cached.delete();
        }
        BitmapAjaxCallback.clearCache();
    }
}
