/*
 * Records every created instance in a static list in creation order, removes it on destroy, and
 * counts resumed instances in visibleCount. The static queries read this shared state:
 * getTopActivity, isMainExists and finishPrevious walk the list under its lock, and isVisible
 * checks the counter. setInitURL and takeInitURL hold a single pending url that is consumed once.
 * Page analytics start in onResume and end in onPause when enabled.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.github.cytetec.library.utils.AppManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 老版本页面的基类（support FragmentActivity）：记录打开着的页面，供全局查询最上层页面、
 * 是否有页面在前台、主页面是否存在；可打开页面统计。accessControl 表示页面需要登录（子类在 super.onCreate 前设定）。
 */
public class BaseActivity extends FragmentActivity {

    private static final String MAIN_ACTIVITY = "com.fensaro.jf.mobile.activity.MainActivity";

    /**
     * Guarded by synchronizing on the list itself; the last element is the newest live page.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();
    private static int visibleCount;
    private static String initURL;

    protected boolean accessControl = true;
    /** 统计用的页面名，未设时用类名 */
    protected String analyticsPageName;
    private boolean analyticsEnabled;

    /** 打开后，页面显示、离开时报给统计（页面名为类名） */
    protected void setAnalyticsEnabled(boolean enabled) {
        this.analyticsEnabled = enabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (activities) {
            activities.add(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Incremented on resume and decremented on pause, so it counts resumed pages. During a
        // page switch the old page pauses before the new one resumes, so it can briefly be 0.
        visibleCount++;
        if (analyticsEnabled && AnalyticsManager.getInstance() != null) {
            AnalyticsManager.getInstance().onPageStart(analyticsPageName != null ? analyticsPageName : getClass().getSimpleName());
        }
    }

    @Override
    protected void onPause() {
        visibleCount--;
        if (analyticsEnabled && AnalyticsManager.getInstance() != null) {
            AnalyticsManager.getInstance().onPageEnd(analyticsPageName != null ? analyticsPageName : getClass().getSimpleName());
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        synchronized (activities) {
            activities.remove(this);
        }
        super.onDestroy();
    }

    /** 最后打开、还没关闭的页面（老页面在先，再看新页面的 AppManagerUtils 栈）；没有时为 null */
    public static Activity getTopActivity() {
        synchronized (activities) {
            // Falls back to the top of AppManagerUtils' stack only when no BaseActivity is alive;
            // if that manager is missing or its stack is empty, the result is null.
            return !activities.isEmpty() ? activities.get(activities.size() - 1)
                    : AppManagerUtils.getAppManager() != null && !AppManagerUtils.activityStack.isEmpty() ? AppManagerUtils.activityStack.peek() : null;
        }
    }

    /** 有页面在前台 */
    public static boolean isVisible() {
        return visibleCount > 0;
    }

    /** 主页面（activity.MainActivity）已打开 */
    public static boolean isMainExists() {
        synchronized (activities) {
            for (Activity a : activities) {
                // Exact class-name comparison means only that class counts, not its subclasses.
                if (MAIN_ACTIVITY.equals(a.getClass().getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 关闭最上层页面下面的那个页面（网页要求关掉它的来源页） */
    public static void finishPrevious() {
        synchronized (activities) {
            // Needs at least two pages; the one at size-2 was opened just before the newest.
            if (activities.size() >= 2) {
                activities.get(activities.size() - 2).finish();
            }
        }
    }

    /** 应用没有页面时收到的地址，主页面启动后打开 */
    public static void setInitURL(String url) {
        initURL = url;
    }

    /** 取出（并清掉）待打开的地址 */
    public static String takeInitURL() {
        // Reading and then clearing returns a url at most once; a second call yields null.
        String url = initURL;
        initURL = null;
        return url;
    }
}
