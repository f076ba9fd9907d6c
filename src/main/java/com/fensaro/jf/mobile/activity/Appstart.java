/*
 * Start-up screen that turns access control off before the base onCreate, shows its layout, and
 * requests storage permission with request code 1 through a callback bound to this activity. It
 * finishes itself when a result for request code 1 comes back.
 */
package com.fensaro.jf.mobile.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.PermissionManager;

import unnamed.PermissionCallback;
import unnamed.BaseActivity;

public class Appstart extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setAnalyticsEnabled(true);
        accessControl = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appstart);
        PermissionManager.getInstance().requestStorage(new PermissionCallback(this), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            finish();
        }

    }

}
