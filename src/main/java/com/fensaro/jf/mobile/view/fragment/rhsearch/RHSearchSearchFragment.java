/*
 * Fragment that inflates the search layout and adds no behaviour of its own. It opts out of the
 * event bus, gives no loading target view and no presenter, and each visibility and event callback
 * has an empty body.
 */
package com.fensaro.jf.mobile.view.fragment.rhsearch;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.github.cytetec.library.eventbus.EventCenter;

public class RHSearchSearchFragment extends BaseMvpFragment{

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_rhsearch_search;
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
        // Returns null, so no presenter is tied to this fragment and no data is loaded here.
        return null;
    }
}
