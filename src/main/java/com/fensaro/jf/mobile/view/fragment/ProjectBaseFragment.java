/*
 * Hosts one child fragment in R.id.frameLayout and chooses it from the project page list fetched
 * through ProjectListPresenter. When the user is logged in, initViewsAndEvents and initFragment
 * request the list, and onGetProjectList caches the reply and lets showInitFragment swap in the
 * web fragment. When logged out, initFragment asks the presenter for project manage data instead,
 * and onGetProjectManage shows the same web fragment. Before most swaps the host activity is told
 * the project total and the first project through RequestProjectListCallback. Child fragments are
 * created on first use and reused after that.
 */
package com.fensaro.jf.mobile.view.fragment;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.base.BaseFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCensusBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectPageListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserBuList;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectPageListBean;
import com.fensaro.jf.mobile.present.contract.ProjectListContract;
import com.fensaro.jf.mobile.present.request.present.ProjectListPresenter;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.eventbus.EventCenter;

import java.util.List;

public class ProjectBaseFragment extends BaseMvpFragment implements ProjectListContract.View {
    private ProjectListFragment projectListFragment;
    private SpecifiedHaveServiceFragment specifiedHaveServiceFragment;
    private SpecifiedServiceFragment specifiedServiceFragment;
    private ProjectsWebFragment projectWebFragment;

    private FragmentManager mSupportFragmentManager;
    /**
     * Each replaceFragment call begins a fresh transaction here, because a committed transaction
     * cannot be reused.
     */
    private FragmentTransaction mTransaction;

    /**
     * Stays null until onGetProjectList stores a reply. initFragment treats null as "not fetched
     * yet", and haveServiceName and notServiceName need it set before they are called.
     */
    private ProjectPageListBean projectPageListBean = null;
    RequestProjectListCallback callback;
    private ProjectListPresenter projectListPresenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_base_project;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is cast directly, so any activity that hosts this fragment must
        // implement RequestProjectListCallback or attaching throws ClassCastException.
        callback = (RequestProjectListCallback) getActivity();
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {


    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();

        // Only logged-in users trigger a fetch here; logged-out users get content only once
        // initFragment is called.
        if (SharedPreferencesUtil.getIsLogin(mContext)) {
            //已登录,获取项目列表
            projectListPresenter.requestProjectList(new RequestProjectPageListBean(1, 1));
        }
    }


    private void initView() {
        mSupportFragmentManager = getSupportFragmentManager();
        mTransaction = mSupportFragmentManager.beginTransaction();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TAG", "onResumeaaa: " + "ProjectBaseFragment");
    }

    /**
     * Whatever is in frameLayout is replaced. commitAllowingStateLoss lets a swap started by a
     * late network reply run even after the host has saved its state, but that swap may be lost if
     * the state is restored.
     */
    private void replaceFragment(BaseFragment baseFragment) {
        mTransaction = mSupportFragmentManager.beginTransaction();
        mTransaction.replace(R.id.frameLayout, baseFragment);
        mTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

        // Both events call loadUrl with an empty string. In ProjectsWebFragment that only
        // re-requests the type or re-syncs cookies, so login and logout both reload the page under
        // the new session.
        if (eventCenter.getEventCode() == Constants.EVENT_BUS_LOGIN_SUCCESS) {
            projectWebFragment.loadUrl("");
        } else if (eventCenter.getEventCode() == Constants.EVENT_BUS_LOGIN_OUT_SUCCESS) {
            projectWebFragment.loadUrl("");
        }
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Kept in a field so the request methods can reach it; the same instance is handed to the
        // base class.
        projectListPresenter = new ProjectListPresenter(mContext, this);
        return projectListPresenter;
    }


    public void initFragment() {
        // A repeat call after a successful fetch reuses the cached list and does not request
        // again.
        if (SharedPreferencesUtil.getIsLogin(mContext)) {
            //已登录
            if (projectPageListBean == null) {
                //初次获取项目列表
                projectListPresenter.requestProjectList(new RequestProjectPageListBean(1, 1));
            } else {
                //项目列表
                showInitFragment();
            }
        } else {
            //未登录
            projectListPresenter.requsetProjectManage(null);
        }
    }

    private void showInitFragment() {
        // Nothing happens if the reply or its list is null. An empty list still shows the web
        // fragment and passes null as the first project.
        if (projectPageListBean != null && projectPageListBean.getList() != null) {
            if (projectWebFragment == null) {
                projectWebFragment = new ProjectsWebFragment();
            }

            callback.sendMsg(projectPageListBean.getTotal(),
                    projectPageListBean.getList().isEmpty() ? null : projectPageListBean.getList().get(0));
            replaceFragment(projectWebFragment);
        }
    }

    public void haveServiceName() {
        // A total of 2 or more shows the list fragment, e.g. total 3 goes here. get(0) is used, so
        // the list must be non-empty whenever the total is above 1.
        if (projectPageListBean.getTotal() > 1) {
            // 总计大于1，默认显示--项目列表
            if (projectListFragment == null) {
                projectListFragment = new ProjectListFragment();
            }
            callback.sendMsg(projectPageListBean.getTotal(), projectPageListBean.getList().get(0));

            replaceFragment(projectListFragment);

        } else {


            if (specifiedHaveServiceFragment == null) {
                specifiedHaveServiceFragment = new SpecifiedHaveServiceFragment();
            }
            String projectId = "";
            // A total of 1 uses the first item's id. A total of 0 or below falls back to the
            // server's default project id and sends (0, null) to the host, e.g. total 0 gives
            // sendMsg(0, null) plus getDefaultProjectId().
            if (projectPageListBean.getTotal() == 1) {
                //如果为1，显示第一条数据,此页面总计返回非0
                projectId = projectPageListBean.getList().get(0).getProjectId() + "";
                callback.sendMsg(projectPageListBean.getTotal(), projectPageListBean.getList().get(0));
            } else {
                //否则显示默认数据
                projectId = projectPageListBean.getDefaultProjectId();
                callback.sendMsg(0, null);
            }
            specifiedHaveServiceFragment.setProjectId(projectId);
            Log.d("id-----00000", "0000-" + projectId);
            replaceFragment(specifiedHaveServiceFragment);
        }
    }

    public void notServiceName() {
        // Same choice as haveServiceName, except that the single-project case shows
        // SpecifiedServiceFragment.
        if (projectPageListBean.getTotal() > 1) {
            // 总计大于1，默认显示--项目列表
            if (projectListFragment == null) {
                projectListFragment = new ProjectListFragment();
            }
            callback.sendMsg(projectPageListBean.getTotal(), projectPageListBean.getList().get(0));

            replaceFragment(projectListFragment);

        } else {
            if (specifiedServiceFragment == null) {
                specifiedServiceFragment = new SpecifiedServiceFragment();
            }
            String projectId = "";

            if (projectPageListBean.getTotal() == 1) {
                //如果为1，显示第一条数据,此页面总计返回非0
                projectId = projectPageListBean.getList().get(0).getProjectId() + "";
                callback.sendMsg(projectPageListBean.getTotal(), projectPageListBean.getList().get(0));
            } else {
                //否则显示默认数据
                projectId = projectPageListBean.getDefaultProjectId();
                callback.sendMsg(0, null);
            }
            specifiedServiceFragment.setProjectId(projectId);
            Log.d("id-----00000", "0000-" + projectId);
            replaceFragment(specifiedServiceFragment);

        }

    }

    /**
     * Implemented by the host activity. total is the project count and listBeans is the first
     * project, or null when there is none or the default id is used.
     */
    public interface RequestProjectListCallback {
        void sendMsg(int total, ListBean listBeans);
    }

    @Override
    public void onGetRelevanceList(List<UserBuList> beanList) {

    }

    @Override
    public void onGetServiceList(List<ServiceListBean> beanList) {

    }

    @Override
    public void onGetProjectList(ProjectPageListBean projectPageListBean) {
        // Overwrites any earlier cached list, so every reply runs the fragment choice again.
        this.projectPageListBean = projectPageListBean;
        showInitFragment();
    }

    @Override
    public void onGetProjectCensus(ProjectCensusBean projectCensusBean) {

    }

    @Override
    public void onGetProjectListFailed() {

    }

    @Override
    public void onGetProjectManage(ListBean listBean) {
        // This is the same lazily created instance that showInitFragment uses, so the logged-in
        // and logged-out paths share one web fragment.
        if (projectWebFragment == null) {
            projectWebFragment = new ProjectsWebFragment();
        }
        replaceFragment(projectWebFragment);
    }
}
