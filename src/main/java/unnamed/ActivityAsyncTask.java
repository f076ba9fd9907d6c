/*
 * AsyncTask base that holds its activity only weakly. It suppresses nothing itself, so subclasses
 * must check getActivity(), which returns null once the activity is collected.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 绑定到 Activity 的后台任务：只弱引用 Activity，Activity 结束后不再回调结果。
 */
public abstract class ActivityAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final WeakReference<Activity> activityRef;

    public ActivityAsyncTask(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }
}
