package com.bratador.analysis;

/**
 * 埋点 SDK 的全局状态。
 */
public class GlobalState {

    /** 圈选模式：开着时点一个元素就去给它命名（MarkService 的悬浮按钮切换） */
    public static volatile boolean markModeEnabled;

    /** 用户所在（圈选时点中元素的）页面名，SDK 截获点击时记下 */
    public static volatile String currentPage;
}
