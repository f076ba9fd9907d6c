package com.bratador.analysis;

import android.app.Activity;
import android.view.MenuItem;
import android.view.MotionEvent;

/**
 * 埋点分析：记录页面上的菜单点击。"打点"模式开着时（圈选埋点），点击只被记录、不执行。
 */
public class AopInterceptor {

    private static volatile String lastMenuEvent;

    /** 记录一次菜单点击 */
    public static void agentOnOptionsItemSelectedEvent(MenuItem item) {
        if (item != null) {
            lastMenuEvent = item.getItemId() + ":" + item.getTitle();
        }
    }

    /** 打点模式是否开着（MarkService 悬浮条切换的圈选模式） */
    public static boolean getStartMarkStatus() {
        return GlobalState.markModeEnabled;
    }

    private static volatile String lastTouchPage;

    /** 记录页面上的一次按下（页面为类名） */
    public static void agentDispatchTouchEvent(Activity activity, MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchPage = activity.getClass().getName();
        }
    }

    /** 页面回到前台：成为当前页面 */
    public static void agentOnResumeEvent(Activity activity) {
        GlobalState.currentPage = activity.getClass().getName();
    }

    /** 页面离开前台：不再是当前页面 */
    public static void agentOnPauseEvent(Activity activity) {
        if (activity.getClass().getName().equals(GlobalState.currentPage)) {
            GlobalState.currentPage = null;
        }
    }
}
