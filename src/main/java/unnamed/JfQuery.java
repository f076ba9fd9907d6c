/*
 * AQuery subclass built on a view or an activity, adding one chainable image load that skips both
 * caches.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.androidquery.AQuery;

/**
 * 本应用的 AQuery：多一个不走缓存取图（头像、群图标刚换过时用）。
 */
public class JfQuery extends AQuery {

    public JfQuery(View root) {
        super(root);
    }

    public JfQuery(Activity activity) {
        super(activity);
    }

    /** 不用缓存地取图到当前视图；取不到时显示 fallback，size 为目标宽度（像素） */
    public JfQuery jf_noCacheImage(String url, int fallback, int size) {
        // In AQuery's image call the two false arguments turn off the memory cache and the file
        // cache, so a freshly changed picture is fetched again.
        image(url, false, false, size, fallback);
        return this;
    }
}
