package unnamed;

import android.app.Activity;

/**
 * 图片缓存清完的监听（旧名，同 CleanCacheCompleteListener）。
 */
public class kn extends CleanCacheCompleteListener {

    public kn(Activity activity, CleanCacheTask task) {
        super(activity, task);
    }
}
