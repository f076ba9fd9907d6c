/*
 * Final step after cache cleaning: unless the task was cancelled, shows the freed size in KB and
 * finishes the activity with RESULT_OK.
 */
package unnamed;

import android.app.Activity;

import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 图片缓存清完：提示清掉了多少，以 RESULT_OK 关闭清理弹框。
 */
public class CleanCacheCompleteListener {

    private final Activity activity;
    private final CleanCacheTask task;

    public CleanCacheCompleteListener(Activity activity, CleanCacheTask task) {
        this.activity = activity;
        this.task = task;
    }

    public void onComplete(Long freedBytes) {
        if (task.isCancelled()) {
            return;
        }
        // The size rounds up: 1 byte shows 1 KB, 1024 bytes show 1 KB, 1025 bytes show 2 KB, and
        // null shows 0.
        long kb = freedBytes == null ? 0 : (freedBytes + 1023) / 1024;
        Toaster.showShort(activity, "图片缓存已清空（" + kb + "KB）");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
