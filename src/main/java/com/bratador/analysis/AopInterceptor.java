package com.bratador.analysis;

import android.view.MenuItem;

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
}
