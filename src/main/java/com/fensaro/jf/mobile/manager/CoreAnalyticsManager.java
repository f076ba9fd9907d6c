/*
 * Analytics hook whose page, resume, pause and push methods all have empty bodies; the constructor
 * stores the latest instance so getInstance can return it.
 */
package com.fensaro.jf.mobile.manager;

import android.content.Context;

import unnamed.BaseManager;

public class CoreAnalyticsManager extends BaseManager {
    private static CoreAnalyticsManager instance;

    public CoreAnalyticsManager() {
        instance = this;
    }

    public static CoreAnalyticsManager getInstance() {
        return instance;
    }

    public void onPageStart(String simpleName) {

    }

    public void onPageEnd(String simpleName) {

    }

    public void onResume(Context fragmentActivity) {

    }

    public void onPause(Context fragmentActivity) {

    }


    public void initUmengPush() {
    }

}
