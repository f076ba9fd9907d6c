/*
 * Hosts one fragment for a project, picked by the "flag" intent extra: 1 selects
 * SpecifiedHaveServiceFragment, and anything else, including a missing flag, selects
 * SpecifiedServiceFragment. Either fragment receives the project id, the ListBean from the
 * "bundle" extra and an in-project flag of true before it is placed into the project_fragment
 * container.
 */
package com.fensaro.jf.mobile.view.activity.project;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.fragment.ProjectsWebFragment;
import com.fensaro.jf.mobile.view.fragment.SpecifiedHaveServiceFragment;
import com.fensaro.jf.mobile.view.fragment.SpecifiedServiceFragment;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;

public class SpecifiedServiceActivity extends BaseMvpActivity {


    private ListBean listBean;
    /**
     * Stays 0 when no flag extra is given, which selects the SpecifiedServiceFragment branch.
     */
    private int flagInt;
    /**
     * initView always overwrites this default with getStringExtra, which gives null when the
     * intent has no projectId, so the fragments never receive it.
     */
    private String projectId = "19";
    private SpecifiedHaveServiceFragment specifiedHaveServiceFragment;
    private SpecifiedServiceFragment specifiedServiceFragment;
    private ProjectsWebFragment projectWebFragment;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_specified_project;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // The status bar color is set before initView adds the fragment.
        CommonUtil.setStatusBarColor(this, R.color.white, true);
        initView();
    }

    private void initView() {
        projectId = getIntent().getStringExtra("projectId");
        String flag = getIntent().getStringExtra("flag");
        if (flag != null){
            // The flag must be integer text: "1" gives 1, while a non-numeric value makes parseInt
            // throw.
            flagInt = Integer.parseInt(flag);
        }
        if (getIntent().getBundleExtra("bundle") != null) {
            // Without a "bundle" extra, listBean remains null and is passed on to the fragment as
            // null.
            listBean = (ListBean) getIntent().getBundleExtra("bundle").get("bean");
        }
        // For example, flag "1" builds the have-service fragment, while flag "2" or no flag builds
        // the other one.
        if (flagInt == 1) {
            specifiedHaveServiceFragment = new SpecifiedHaveServiceFragment();
            specifiedHaveServiceFragment.setProjectId(projectId);
            specifiedHaveServiceFragment.setProjectRoughly(listBean);
            specifiedHaveServiceFragment.isInProjectActivity(true);
            replaceFragment(specifiedHaveServiceFragment);
        } else {
            specifiedServiceFragment = new SpecifiedServiceFragment();
            specifiedServiceFragment.setProjectId(projectId);
            specifiedServiceFragment.setProjectRoughly(listBean);
            specifiedServiceFragment.isInProjectActivity(true);
            replaceFragment(specifiedServiceFragment);
        }
    }

    /**
     * replace removes whatever fragment the container holds before adding this one; commit only
     * schedules the transaction, which the fragment manager runs later on the main thread.
     */
    private void replaceFragment(Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.project_fragment, fragment);
        transaction.commit();

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected BasePresenter registerPresenter() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
