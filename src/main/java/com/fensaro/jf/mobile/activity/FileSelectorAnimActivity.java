/*
 * Adds the app's slide-out exit animation to the library file selector by applying the transition
 * right after super.finish.
 */
package com.fensaro.jf.mobile.activity;

import com.fensaro.jf.mobile.R;

import co.arcs.android.fileselector.FileSelectorActivity;

/**
 * 文件选择带切换动画
 */
public class FileSelectorAnimActivity extends FileSelectorActivity {

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.push_left_out);
    }
}
