/*
 * Runs the main screen, where a bottom navigation bar drives a non-swipeable view pager whose
 * pages come from one shared fragment list. Slot 2 of that list is swapped between a project list
 * page and a single-project page. While the user is logged in, project list requests are sent at
 * start, on resume, on the tender tab and after login. Each response goes to onGetProjectList,
 * which decides whether slot 2 is rebuilt and pushed to the adapter. Event bus events switch tabs
 * or reset slot 2, and the activity also binds RefreshTokenService and keeps its binder and
 * service.
 */
package com.fensaro.jf.mobile;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.base.BaseFragment;
import com.fensaro.jf.mobile.base.api.Constants;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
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
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.service.RefreshTokenService;
import com.fensaro.jf.mobile.staticdata.StaticData;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.view.adapter.MainTabAdapter;
import com.fensaro.jf.mobile.view.fragment.HomeNewFragment;
import com.fensaro.jf.mobile.view.fragment.MineFragment;
import com.fensaro.jf.mobile.view.fragment.ProjectListFragment;
import com.fensaro.jf.mobile.view.fragment.SourceFragment;
import com.fensaro.jf.mobile.view.fragment.SpecifiedServiceFragment;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.github.cytetec.library.widgets.viewpager.NoScrollViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseMvpActivity implements ProjectListContract.View {

    /**
     * Ordered pager pages: 0 home, 1 source, 2 the project slot, 3 mine. The adapter is built on
     * this same list, so every change to it must be followed by upDataFragments.
     */
    private ArrayList<BaseFragment> mFragments;
    private BottomNavigationView mBottomView;
    private NoScrollViewPager mViewPager;
    private MainTabAdapter mTabAdapter;

    //项目列表数据
    private ProjectListFragment projectListFragment;
    //只有一个项目
    private SpecifiedServiceFragment specifiedServiceFragment;
    //我的
    private MineFragment mineFragment;

    /**
     * Set to 0, 1 or 2 by the navigation listener; read by showStatusColor and onResume to pick
     * the colour and the tab to restore.
     */
    private int mLastTabIndex = 0;
    /**
     * True only during the two-second window after a first back key press; cleared by mHandler.
     */
    private boolean isExit;

    /**
     * Kept so the same connection object receives the binder from bindService.
     */
    private ServiceConnection mConnection;
    /**
     * Both stay null until onServiceConnected runs.
     */
    private RefreshTokenService.LocalBinder mBinder;
    private RefreshTokenService mService;

    /**
     * Starts at 1 and becomes the last total handled by onChangedFragments, or 0 for a null
     * response; compared against new totals to decide whether slot 2 needs rebuilding.
     */
    private int projectSize = 1;
    /**
     * While true, the next project list response rebuilds slot 2 whatever projectSize holds; the
     * login and logout events set it back to true.
     */
    private boolean isFirstRequestProjectList=true;
    private ProjectListPresenter projectListPresenter;
    /**
     * Last response handled by onChangedFragments, null until the first one.
     */
    private ProjectPageListBean projectPageListBeans;
  /**
   * First project of a single-project response, exposed through getProjectListBean.
   */
  private  ListBean projectListBean;
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        if (SharedPreferencesUtil.getIsLogin(mContext)) {
            projectListPresenter = new ProjectListPresenter(this, this);
            // Only logged-in users get a request; its result comes back through onGetProjectList.
            projectListPresenter.requestProjectList(new RequestProjectPageListBean(1, 1));
        }
        mConnection = new ServiceConnection();
        Intent intent = new Intent(this, RefreshTokenService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running, so binding alone is
        // enough.
        bindService(intent, mConnection, BIND_AUTO_CREATE);
        // initData must run before initEvents because the adapter is created from mFragments, and
        // initViews must run first so the pager and navigation view exist.
        initData();
        initViews();
        initEvents();
    }

    /**
     * Handles only the delayed message posted by exit(); receiving any message ends the
     * double-press window.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };

    // 记录用户首次点击返回键的时间
    private long mBackPressed;
    /**
     * Window in milliseconds used by onBackPressed to count a second press as an exit.
     */
    private static final int TIME_EXIT = 2000;

    @Override
    public void onGetProjectManage(ListBean listBean) {

    }

    @Override
    public void onGetProjectCensus(ProjectCensusBean projectCensusBean) {

    }

    @Override
    public void onGetServiceList(List<ServiceListBean> serviceListBean) {

    }

    /**
     * Decides whether a response changes slot 2. More examples: stored 4, new total 1 rebuilds to
     * the single-project page; stored 1, new total 0 rebuilds to the empty single-project page;
     * stored 1, new total 1 leaves the pages untouched.
     */
    @Override
    public void onGetProjectList(ProjectPageListBean projectPageListBean) {
        if (isFirstRequestProjectList) {
            onChangedFragments(projectPageListBean);
            isFirstRequestProjectList = false;
        } else {
            // Example: stored 0 or 1, new total 4 rebuilds to the list. Stored 4, new total 6 does
            // not, because slot 2 already holds the list.
            if ((projectSize<=1||projectPageListBean.getTotal()<=1)&&projectSize!=projectPageListBean.getTotal()) {
               onChangedFragments(projectPageListBean);
            }
        }

    }

    /**
     * Removing both candidates before inserting keeps exactly one of them at index 2, so the list
     * stays four long; remove on an absent fragment does nothing. Totals above 1 show the list
     * page, a total of 1 shows the single-project page for the first entry, and 0 or a null
     * response shows the single-project page with a null id.
     */
    private void onChangedFragments(ProjectPageListBean projectPageListBean){
        Log.i("TAG", "onChangedFragments: "+projectPageListBean.getTotal());
        Log.i("TAG", "onChangedFragments: "+(projectPageListBean==null));
        this.projectPageListBeans=projectPageListBean;
        projectSize = projectPageListBean == null ? 0 : projectPageListBean.getTotal();
        if (projectSize > 1) {
            mFragments.remove(specifiedServiceFragment);
            mFragments.remove(projectListFragment);
            mFragments.add(2, projectListFragment);
            mTabAdapter.upDataFragments(mFragments);
        } else if (projectPageListBean != null && projectPageListBean.getTotal() != 0) {
          // Relies on the list holding at least one entry whenever total is not 0.
          int  projectId = projectPageListBean.getList().get(0).getProjectId();
        projectListBean=projectPageListBean.getList().get(0);
            mFragments.remove(specifiedServiceFragment);
            mFragments.remove(projectListFragment);
            // The id is passed as text, so an id of 12 becomes "12".
            specifiedServiceFragment.setProjectId(projectId + "");
            specifiedServiceFragment.setProjectRoughly(projectPageListBean.getList().get(0));
            mFragments.add(2, specifiedServiceFragment);
            mTabAdapter.upDataFragments(mFragments);
        } else {
            projectListBean=null;
            mFragments.remove(specifiedServiceFragment);
            mFragments.remove(projectListFragment);
            specifiedServiceFragment.setProjectId(null);
            mFragments.add(2, specifiedServiceFragment);
            mTabAdapter.upDataFragments(mFragments);
        }
    }
    private void initData() {
        // The first two pages are created fresh on each call, while the slot-2 and mine fragments
        // are reused if already set, so onChangedFragments and onActivityResult keep working on
        // the same instances.
        mFragments = new ArrayList<BaseFragment>();
        mFragments.add(new HomeNewFragment());
        mFragments.add(new SourceFragment());
        if (projectListFragment == null) {
            projectListFragment = new ProjectListFragment();
        }
        if (specifiedServiceFragment == null) {
            specifiedServiceFragment = new SpecifiedServiceFragment();
        }
        // No-op on the freshly built list; it keeps the slot-2 fragment from appearing twice.
        mFragments.remove(specifiedServiceFragment);
        specifiedServiceFragment.setProjectId(null);
        // Slot 2 starts as the single-project page with no id until a response says otherwise.
        mFragments.add(2, specifiedServiceFragment);

        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        mFragments.add(mineFragment);
    }

    private void initViews() {
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_main);
        mBottomView = (BottomNavigationView) findViewById(R.id.bnv_main);
    }

    private void initEvents() {
        mTabAdapter = new MainTabAdapter(mFragments, getSupportFragmentManager());
        mViewPager.setAdapter(mTabAdapter);
        // The limit equals the page count, 4, so every page stays in memory.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mBottomView.setItemIconTintList(null);
        mBottomView
                .setOnNavigationItemSelectedListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.menu_home://首页
                            mLastTabIndex = 0;
                            showStatusColor();
                            mViewPager.setCurrentItem(0, false);
                            break;
                        case R.id.menu_consulting://资讯
                            mLastTabIndex = 1;
                            showStatusColor();
                            mViewPager.setCurrentItem(1, false);
                            break;
                        case R.id.menu_tender://项目列表
                            mLastTabIndex = 2;
                            showStatusColor();
                            if (SharedPreferencesUtil.getIsLogin(mContext)) {
                                // Each visit to the tender tab while logged in refreshes the
                                // project list, so slot 2 can change after the page is shown.
                                new ProjectListPresenter(this, this)
                                        .requestProjectList(new RequestProjectPageListBean(1, 1));
                                mViewPager.setCurrentItem(2, false);
                                if (null!=projectPageListBeans&& projectPageListBeans.getTotal() != 0) {
                                    int projectId = projectPageListBeans.getTotal();
                                }
                            } else {
                                mViewPager.setCurrentItem(2, false);
                            }
                            break;
                        case R.id.menu_mine://我的
                            // The mine page is reachable only when logged in, and this branch
                            // leaves mLastTabIndex unchanged.
                            if (!SharedPreferencesUtil.getIsLogin(mContext)) {
                                readyGo(LoginActivity.class);
                            } else {
                                  mViewPager.setCurrentItem(3, false);
                                showStatusColor();
                            }
                            break;
                    }
                    // Every selection is reported to the analytics helper before returning.
                    SensorsDataAutoTrackHelper.trackMenuItem(MainActivity.this, item);
                    return true;
                });
    }

    //按当前标签设置状态栏颜色
    private void showStatusColor() {
        // Tab 0 uses the main colour, tab 1 a light grey and tab 2 white; the last branch sets a
        // colour only when logged in.
        if (mLastTabIndex == 0) {
            CommonUtil.setStatusBarColor(this, R.color.main_color, false);
        } else if(mLastTabIndex == 1) {
            CommonUtil.setStatusBarColor(this, R.color.color_line_f7f7f7, true);
        }else if(mLastTabIndex == 2){
            CommonUtil.setStatusBarColor(this, R.color.color_white, true);
        }else {
            if (SharedPreferencesUtil.getIsLogin(mContext)) {
                CommonUtil.setStatusBarColor(this, R.color.main_color, false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-out user is returned to the tab in mLastTabIndex, which also undoes a mine-tab
        // tap that only opened the login screen.
        if (!SharedPreferencesUtil.getIsLogin(mContext)) {
            if (mLastTabIndex == 0) {
                mViewPager.setCurrentItem(mLastTabIndex, false);
                mBottomView.setSelectedItemId(R.id.menu_home);
            } else if (mLastTabIndex == 1) {
                mViewPager.setCurrentItem(mLastTabIndex, false);
                mBottomView.setSelectedItemId(R.id.menu_consulting);
            } else if (mLastTabIndex == 2) {
                mViewPager.setCurrentItem(mLastTabIndex, false);
                mBottomView.setSelectedItemId(R.id.menu_tender);
            }
        } else {
            // A logged-in user gets a fresh project list on every resume, so slot 2 follows
            // changes made on other screens.
            new ProjectListPresenter(this, this)
                    .requestProjectList(new RequestProjectPageListBean(1, 1));
        }
        showStatusColor();
    }

    /**
     * 1 before any response has been handled, then the last total or 0.
     */
    public int getProjectSize() {
        return projectSize;
    }

    /**
     * Null after an empty response; unchanged when the total is above 1.
     */
    public  ListBean getProjectListBean() {
        return projectListBean;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == Constants.EVENT_BUS_GO_TO_TENDER) {
            if (mViewPager != null) {
                // One-argument setCurrentItem animates the page change, unlike the tab taps, which
                // pass false.
                mViewPager.setCurrentItem(2);
            }
            mBottomView.setSelectedItemId(R.id.menu_tender);
        } else if (eventCenter.getEventCode() == Constants.EVENT_BUS_GO_TO_CONSULT) {//资讯跳转
            if (mViewPager != null) {
                mViewPager.setCurrentItem(1);
            }
            mBottomView.setSelectedItemId(R.id.menu_consulting);
        } else if (eventCenter.getEventCode() == Constants.EVENT_BUS_LOGIN_SUCCESS) {//主页跳转
            // Forces the next response to rebuild slot 2 for the new account, whatever projectSize
            // holds.
            isFirstRequestProjectList = true;
            mViewPager.setCurrentItem(1, false);
            mBottomView.setSelectedItemId(R.id.menu_home);
            if (SharedPreferencesUtil.getIsLogin(mContext)) {
                new ProjectListPresenter(this, this)
                        .requestProjectList(new RequestProjectPageListBean(1, 1));
            }
        }else if (eventCenter.getEventCode() == Constants.EVENT_BUS_LOGIN_OUT_SUCCESS) {
            // Slot 2 is reset to the empty single-project page at once, without a request.
            isFirstRequestProjectList = true;
            mFragments.remove(specifiedServiceFragment);
            mFragments.remove(projectListFragment);
            specifiedServiceFragment.setProjectId(null);
            mFragments.add(2, specifiedServiceFragment);
            mTabAdapter.upDataFragments(mFragments);
        }
    }

    @Override
    public void onGetRelevanceList(List<UserBuList> list) {

    }

    @Override
    public void onGetProjectListFailed() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BasePresenter registerPresenter() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType networkType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; the request codes pick the image source.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case 1:
                    // The try catches a failure when the gallery result carries no data intent.
                    try {
                        if (mineFragment != null) {
                            mineFragment.startSmallPhotoZoom(data.getData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 如果是调用相机拍照时
                case 2:
                    // The camera result is read back from a fixed file named icon.jpg in the
                    // external storage root, and its file URI is passed to the crop step.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/icon.jpg");
                    if (mineFragment != null) {
                        mineFragment.startSmallPhotoZoom(Uri.fromFile(temp));
                    }
                    break;
                // 取得裁剪后的图片
                case 4:
                    if (data != null) {
                        if (mineFragment != null) {
                            mineFragment.setPicToView(data);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case StaticData.ACCREDIT_LOCATION: {
                // Guard needed because an interrupted permission request delivers empty result
                // arrays.
                if (grantResults.length > 0) {
                    int cameraResult = grantResults[0];
                }
            }
            break;
            case StaticData.ACCREDIT_CAMERA: {
                if (grantResults.length > 0) {
                    int cameraResult = grantResults[0];
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        } else {
            ToastUtils.toast(mContext, "再按一次退出程序");
        }
        mBackPressed = System.currentTimeMillis();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press is routed to exit() and reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * First press: a toast is shown and a message is posted to clear isExit after 2000 ms. A
     * second press inside that window opens the home screen and ends the process. Example: presses
     * at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms only show the toast twice.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            ToastUtils.toast(mContext, "再按一次退出程序");
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            System.exit(0);
        }
    }

    /**
     * The cast succeeds only when the bound service returns a RefreshTokenService.LocalBinder in
     * the same process.
     */
    private class ServiceConnection implements android.content.ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mBinder = (RefreshTokenService.LocalBinder) iBinder;
            mService = mBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }

}
