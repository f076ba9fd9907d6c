/*
 * Fragment that inflates the purchaser layout and does nothing else. It binds no event bus, names
 * no loading target view, and returns no presenter, and each lifecycle and event hook is left
 * empty.
 */
package com.fensaro.jf.mobile.view.fragment.rhsearch;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.github.cytetec.library.eventbus.EventCenter;

/**
 * 采购方
 */
public class RHSearchPurchaserFragment extends BaseMvpFragment {
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_rhsearch_purchaser;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected BasePresenter registerPresenter() {
        // No presenter is created, so this fragment issues no requests.
        return null;
    }
}
