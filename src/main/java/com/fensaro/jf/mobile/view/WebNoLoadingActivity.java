/*
 * Same web page as its parent, but the progress bar never shows.
 */
package com.fensaro.jf.mobile.view;

/**
 * 不显示加载进度条的网页页面（在线预览附件用）
 */
public class WebNoLoadingActivity extends WebActivity {

    @Override
    protected boolean isShowLoading() {
        return false;
    }
}
