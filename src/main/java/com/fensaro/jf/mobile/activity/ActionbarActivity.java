/*
 * Hosts one fragment whose class name comes from the "class" extra; it is created by reflection
 * and put in the content area under the tag "actionbarFragment". The access-control flag is
 * decided before super.onCreate, so it is already in place when the base onCreate runs. Up
 * navigation and the back key both go through onBackPressed, which lets the fragment handle back
 * first when it implements BackPressHandler.
 */
package com.fensaro.jf.mobile.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.fensaro.jf.mobile.fragment.ServiceMarketClassifyFragment;
import com.fensaro.jf.mobile.fragment.ServiceMarketSearchFragment;
import com.fensaro.jf.mobile.fragment.ShopFragment;
import com.bratador.analysis.AopInterceptor;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackPressHandler;
import unnamed.BaseActivity;
import unnamed.Logger;

public class ActionbarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean accessControl = getIntent().getBooleanExtra("accessControl", true);
        String clazz = getIntent().getStringExtra("class");
        List<String> accessControlRemove = new ArrayList<>();
        accessControlRemove.add(ShopFragment.class.getName());
        accessControlRemove.add(ServiceMarketClassifyFragment.class.getName());
        accessControlRemove.add(ServiceMarketSearchFragment.class.getName());
        // Example: a class of ShopFragment with the extra true still gives false; any other class
        // keeps the extra, which defaults to true when absent.
        this.accessControl = accessControlRemove.contains(clazz) ? false : accessControl;
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the manager already holds the tagged fragment, so a new one is created
        // only on first launch.
        Fragment fragment = fm.findFragmentByTag("actionbarFragment");

        if (fragment == null) {
            try {
                // Needs a public no-argument constructor; a null or unknown name, or a class that
                // is not a Fragment, throws and is only logged, leaving the activity empty.
                fragment = (Fragment) Class.forName(clazz).newInstance();
                fm.beginTransaction().replace(android.R.id.content, fragment, "actionbarFragment").commitAllowingStateLoss();
            } catch (Exception e) {
                Logger.e("ActionbarActivity Class.forName  error", e);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selection is reported to the interceptor before any handling.
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        // 打点标志位为true时不处理，直接返回true
        if (!AopInterceptor.getStartMarkStatus()) {
            boolean consumed = super.onOptionsItemSelected(item);
            if (!consumed) {
                // Home is handled only when the superclass did not consume it, and it reuses the
                // fragment-first back logic.
                switch (item.getItemId()) {
                    case android.R.id.home:
                        onBackPressed();
                        return true;

                }
            }
            return consumed;
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("actionbarFragment");
        // Default back runs only when there is no fragment, it is not a BackPressHandler, or its
        // handler returns false.
        if (fragment == null || (!(fragment instanceof BackPressHandler)) || !((BackPressHandler) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
