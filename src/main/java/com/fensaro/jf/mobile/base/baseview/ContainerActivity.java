/*
 * Hosts one fragment at a time inside the container view LAYOUT_ID and records an integer type
 * passed in the starting intent under KEY. The show helpers swap the hosted fragment. The
 * base-class hooks fix this screen's settings: translucent status bar, no loading view and no
 * event-bus binding. The back key is checked against the hosted fragments but always ends in the
 * default handling.
 */
package com.fensaro.jf.mobile.base.baseview;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.base.BaseActivity;
import com.base.BaseFragment;
import com.fensaro.jf.mobile.R;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;

public class ContainerActivity extends BaseActivity {


    public static final int LAYOUT_ID = R.id.layout_id;

    public static final String KEY = "Container_Key";
    private Bundle bundleForm;

    private int type;

    /**
     * replace drops whatever fragment sits in LAYOUT_ID, so the container holds only the one shown
     * last, and nothing is added to the back stack.
     */
    private void show(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(LAYOUT_ID, fragment).commit();
    }


    private void show(BaseFragment fragment, Bundle args) {
        // Arguments are set before the transaction so the fragment can read them once it is
        // attached; setting them on a fragment that is already added and whose state is saved
        // throws.
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(LAYOUT_ID, fragment).commit();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_container;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // getExtras() is null when the intent carries no extras, so this screen must be started
        // with an extras bundle; a bundle without KEY gives type 0.
        type = getIntent().getExtras().getInt(KEY, 0);
    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits the check to the first press, not to auto-repeats while the
        // key is held.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)
                && !getSupportFragmentManager().getFragments().isEmpty()) {
            Fragment currentFg = getSupportFragmentManager().getFragments().get(0);
        }
        // super is reached on every path, so the back key keeps its default behaviour.
        return super.onKeyDown(keyCode, event);
    }
}
