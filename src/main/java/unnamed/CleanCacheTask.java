/*
 * Deletes the files under AQuery's cache directory on a background thread and returns the number
 * of bytes freed, optionally behind a progress dialog. onPreExecute opens the dialog and
 * doInBackground walks the directory. onPostExecute then closes the dialog and passes the total to
 * the listener set through setListener.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

import com.androidquery.util.AQUtility;

import java.io.File;

/**
 * 清空图片缓存（AQuery 的缓存目录，联系人头像等都在里面）：后台删除缓存文件，结果为删掉的字节数；
 * showProgress 时清理期间显示进度框。完成后交给监听者。
 */
public class CleanCacheTask extends ActivityAsyncTask<Void, Void, Long> {

    private final boolean showProgress;
    private ProgressDialog progress;
    private CleanCacheCompleteListener listener;

    public CleanCacheTask(Activity activity, boolean showProgress) {
        super(activity);
        this.showProgress = showProgress;
    }

    public void setListener(CleanCacheCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        Activity activity = getActivity();
        if (showProgress && activity != null) {
            // The dialog is indeterminate and not cancelable, so the user waits for the task to
            // finish.
            progress = ProgressDialog.show(activity, null, "正在清理…", true, false);
        }
    }

    @Override
    protected Long doInBackground(Void... params) {
        Activity activity = getActivity();
        if (activity == null) {
            // Once the activity is gone, nothing is deleted and 0 is reported.
            return 0L;
        }
        return delete(AQUtility.getCacheDir(activity));
    }

    /**
     * Recurses into subdirectories but deletes only files, so the directories themselves remain. A
     * null directory or an unreadable listing counts as 0 bytes.
     */
    private static long delete(File dir) {
        long freed = 0;
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    freed += delete(f);
                } else {
                    // The size is read before deleting because a deleted file reports a length of
                    // 0. Files that fail to delete are not counted.
                    long size = f.length();
                    if (f.delete()) {
                        freed += size;
                    }
                }
            }
        }
        return freed;
    }

    @Override
    protected void onPostExecute(Long freed) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (listener != null) {
            listener.onComplete(freed);
        }
    }
}
