/*
 * Computes, on a background thread, the total size of every file under the image cache directory.
 * The result is shown on the clean-cache page in kilobytes, rounded up.
 */
package unnamed;

import android.os.AsyncTask;

import com.androidquery.util.AQUtility;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.CleanCacheFragment;

import java.io.File;

/**
 * 清理缓存页：后台算出图片缓存目录（AQuery 的缓存，清理框清的就是它）里文件的总大小，显示为
 * “当前共有缓存xxK”（按 1024 字节一 K，向上取整）。
 */
public class CacheSizeTask extends AsyncTask<Void, Void, Long> {

    private final CleanCacheFragment fragment;

    public CacheSizeTask(CleanCacheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Long doInBackground(Void... params) {
        // If the fragment is already detached, no activity is available to find the cache
        // directory, so 0 is reported.
        if (fragment.getActivity() == null) {
            return 0L;
        }
        return size(AQUtility.getCacheDir(fragment.getActivity()));
    }

    /**
     * Sums file lengths, recursing into subdirectories. A null directory, or one that listFiles
     * cannot read, counts as 0.
     */
    private static long size(File dir) {
        long total = 0;
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File f : files) {
                total += f.isDirectory() ? size(f) : f.length();
            }
        }
        return total;
    }

    @Override
    protected void onPostExecute(Long bytes) {
        // The view holder may already be gone when the task finishes, so the text is only set if
        // it still exists.
        if (fragment.$ != null) {
            // Rounds up to whole K. For example, 1025 bytes gives (1025+1023)/1024 = 2K, and 0
            // bytes gives 0K.
            fragment.$.id(R.id.run_size).text("当前共有缓存" + ((bytes + 1023) / 1024) + "K");
        }
    }
}
