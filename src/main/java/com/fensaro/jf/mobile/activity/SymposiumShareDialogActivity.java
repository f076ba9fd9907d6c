/*
 * Shows a share invitation prompt in the same dialog layout, with a title, message and orientation
 * from the intent's extras. The button labels are fixed: the right button runs the optional
 * rightAction through ActionDispatcher before closing, and the left button only closes.
 */
package com.fensaro.jf.mobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;

import unnamed.ActionDispatcher;
import unnamed.BaseActivity;

public class SymposiumShareDialogActivity extends BaseActivity {

    private AQuery query;
    private String rightAction;
    private int screenOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnalyticsEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symposium_dialog);
        query = new AQuery(this);

        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        rightAction = getIntent().getStringExtra("rightAction");
        // Parsed from a string extra; a missing or non-numeric value makes Integer.parseInt throw.
        screenOrientation = Integer.parseInt(getIntent().getStringExtra("screenOrientation"));//横竖屏

        query.id(R.id.title).text(title);
        query.id(R.id.content).text(message);
        query.id(R.id.rightButton).text("马上加入").clicked(this, "onRightClicked");
        query.id(R.id.leftButton).text("稍后加入").clicked(this, "onLeftClicked");
        setRequestedOrientation(screenOrientation);
    }

    /**
     * Closes even when no action was supplied.
     */
    public void onRightClicked() {
        if (!TextUtils.isEmpty(rightAction)) {
            ActionDispatcher.doAction(rightAction);
        }
        finish();
    }

    public void onLeftClicked() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog without running rightAction.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
