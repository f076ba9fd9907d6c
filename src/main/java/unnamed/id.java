package unnamed;

import android.app.Activity;

/**
 * 清空图片缓存的任务（旧名，同 CleanCacheTask）。
 */
public class id extends CleanCacheTask {

    public id(Activity activity, boolean showProgress) {
        super(activity, showProgress);
    }
}
