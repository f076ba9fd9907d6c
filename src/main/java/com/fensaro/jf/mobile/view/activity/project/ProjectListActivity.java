/*
 * Hosts a single project-list fragment (ProjectsWebFragment) inside the project_fragment
 * container, once the base class has built the views. It first colours the status bar white
 * through CommonUtil. This screen has no presenter and no event-bus binding, and its lifecycle and
 * network hooks are empty.
 */
package com.fensaro.jf.mobile.view.activity.project;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.fragment.ProjectListFragment;
import com.fensaro.jf.mobile.view.fragment.ProjectsWebFragment;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;

public class ProjectListActivity extends BaseMvpActivity {
    private ProjectListFragment mProjectListFragment;
    private TextView title_text;
    private ImageView title_back;

    private ProjectsWebFragment  projectWebFragment;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_project_list;
    }

    @Override
    protected void initViewsAndEvents() {
        // The base setup runs first, so the layout holding the project_fragment container is in
        // place before a fragment is put into it.
        super.initViewsAndEvents();
        CommonUtil.setStatusBarColor(this,R.color.white,true);
        // A new fragment instance is created each time this method runs.
        projectWebFragment = new ProjectsWebFragment();
        replaceFragment(projectWebFragment);
    }

    private void replaceFragment(ProjectsWebFragment  fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, so at most one list fragment is
        // shown at a time.
        transaction.replace(R.id.project_fragment,fragment);

        // commit schedules the transaction, so the fragment is attached later on the main thread,
        // not before this method returns.
        transaction.commit();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Null is returned here; this screen makes no requests of its own.
        return null;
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
    protected View getLoadingTargetView() {
        return null;
    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mProjectListFragment != null){
            mProjectListFragment.isHiddenTitle(true);
        }

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }
}
