/*
 * Runs the app's four-tab main screen: a pager that cannot be swiped holds the home, source,
 * project-web and mine fragments, and the user switches pages through a bottom navigation view or
 * through four custom tab layouts that play an SVGA animation when picked. Startup looks up views,
 * registers a broadcast receiver, builds the fragment list and pager adapter, and asks the version
 * presenter for the latest release. Both version callbacks then check privacy-policy consent,
 * which must be given before the home fragment asks for its permissions; on success an upgrade
 * dialog may appear first. mLastTabIndex is the shared tab state, written by clicks, event-bus
 * events and onResume and read by showStatusColor. An upgrade runs requestPermission, then
 * downloadApk, then installApk, and upgradeUrl lets permission and settings results pick it up
 * again.
 */
package com.fensaro.jf.mobile;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.base.BaseFragment;
import com.fensaro.jf.mobile.base.api.Constants;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.base.utils.TimeCompareUtils;
import com.fensaro.jf.mobile.base.utils.VersionNowUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectTypeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VersionBean;
import com.fensaro.jf.mobile.present.contract.MainVersionContract;
import com.fensaro.jf.mobile.present.request.present.MainVersionPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.receiver.InitSensorsDataSDKReceiver;
import com.fensaro.jf.mobile.staticdata.StaticData;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.view.adapter.MainTabAdapter;
import com.fensaro.jf.mobile.view.dialog.HomeVersionDialogUtils;
import com.fensaro.jf.mobile.view.fragment.HomeNewFragment;
import com.fensaro.jf.mobile.view.fragment.HomeNewFragment1;
import com.fensaro.jf.mobile.view.fragment.MineFragment;
import com.fensaro.jf.mobile.view.fragment.ProjectBaseFragment;
import com.fensaro.jf.mobile.view.fragment.ProjectsWebFragment;
import com.fensaro.jf.mobile.view.fragment.SourceFragment;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.github.cytetec.library.widgets.viewpager.NoScrollViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainNewActivity extends BaseMvpActivity implements ProjectBaseFragment.RequestProjectListCallback, View.OnClickListener, MainVersionContract.View {

    /**
     * Time window in milliseconds for the double-press exit in onBackPressed: a second press
     * counts only if it comes before mBackPressed plus this value.
     */
    private static final int TIME_EXIT = 2000;

    /**
     * One action string serves both the receiver registered in registerReceiver and the broadcast
     * sent when the user agrees to the policy, so the two must stay equal or the receiver never
     * fires.
     */
    private static final String BROADCAST_ACTION_DISC = "com.fensaro.jf.mobile";
    /**
     * Passes the "url" and "title" extras straight to unnamed.Navigator.go; Bundle.getString gives
     * null for a missing key, so either argument may be null.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        // 启动页交来的通知地址在首页之上打开
        unnamed.Navigator.go(extras.getString("url"), extras.getString("title"));
    }

    @Override
    protected int getContentViewLayoutID() {
        // Every id looked up in initView must exist in this layout, because findViewById returns
        // null for a missing id and the later setOnClickListener or visibility calls would then
        // throw.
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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true opts into the base class's event-bus binding, which is what delivers the
        // login, logout and project events handled in onEventComming.
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Current tab index: 0 home, 1 source, 2 project web, 3 mine. It matches the pager page index
     * and the order of mFragments, and onResume uses it to restore the page after another
     * activity, such as login, returns.
     */
    private int mLastTabIndex = 0;
    /**
     * The order of this list sets the pager indices that mLastTabIndex and every setCurrentItem
     * call depend on.
     */
    private List<BaseFragment> mFragments;
    private MainTabAdapter mTabAdapter;
    private NoScrollViewPager mViewPager;
    private BottomNavigationView mBottomView;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press never exits.
     */
    private long mBackPressed;

    private MineFragment mineFragment;
    private SourceFragment sourceFragment;
    private ProjectBaseFragment projectBaseFragment;
    private ProjectsWebFragment projectWebFragment;
    private HomeNewFragment homeNewFragment;
    private HomeNewFragment1 homeNewFragment1;

    /**
     * Built once; a non-null value makes popUpPrivacyPolicyDialog return at once, so the dialog is
     * created at most once per activity instance.
     */
    private Dialog agreementDialog;

    private RelativeLayout homeView;
    private RelativeLayout sourceView;
    private RelativeLayout projectView;
    private RelativeLayout mineView;
    /**
     * The tab layouts ending in AnimRl or AnimalRl carry the SVGA tabs driven by onClick and
     * initSelect, while homeView through mineView, with the icon and text fields below, are
     * resized and recoloured by changeTab.
     */
    private RelativeLayout homeAnimRl;
    private RelativeLayout sourceAnimalRl;
    private RelativeLayout serviceAnimalRl;
    private RelativeLayout mineAnimalRl;

    private android.view.View newsView;
    private android.widget.ImageView homeIv;
    private android.widget.TextView homeTv;
    private android.widget.ImageView sourceIv;
    private android.widget.TextView sourceTv;
    private android.widget.ImageView projectIv;
    private android.widget.TextView projectTv;
    private android.widget.ImageView mineIv;
    private android.widget.TextView mineTv;

    private SVGAImageView svgImgHome;
    private SVGAImageView svgImgSource;
    private SVGAImageView svgImgService;
    private SVGAImageView svgImgMine;

    private ImageView imgHomeUnselect;
    private ImageView imgHomeSelect;
    private TextView homeAnimalTv;

    private ImageView imgSourceUnselect;
    private ImageView imgSourceSelect;
    private TextView sourceAnimalTv;

    private ImageView imgServiceUnselect;
    private ImageView imgServiceSelect;
    private TextView serviceAnimalTv;

    private ImageView imgMineUnselect;
    private ImageView imgMineSelect;
    private TextView mineAnimalTv;
    /**
     * True for two seconds after the first back key in exit(); while it is true, the next back key
     * leaves the app.
     */
    private boolean isExit;
    /**
     * The handler's only job is the delayed reset of the exit flag: exit() posts an empty message
     * two seconds later, and any message that arrives clears isExit.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 取消退出
            isExit = false;
        }
    };
    //监听器
    private InitSensorsDataSDKReceiver initSensorsSDKReceiver;

    private MainVersionPresenter mainVersionPresenter;

    /**
     * Download address of the upgrade in progress, stored by requestPermission so that the
     * storage-permission result and the return from the all-files settings page can resume the
     * download; null means no upgrade was started.
     */
    private String upgradeUrl;

    //注册广播
    private void registerReceiver() {
        // initView calls this once, and onDestroy unregisters the same instance.
        initSensorsSDKReceiver = new InitSensorsDataSDKReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION_DISC);
        registerReceiver(initSensorsSDKReceiver, intentFilter);
    }

    @Override
    protected void initViewsAndEvents() {
        // The order matters: initEvent needs mViewPager and mBottomView from initView and the
        // fragment list from initData.
        super.initViewsAndEvents();
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        homeAnimRl = findViewById(R.id.home_anim_rl);
        svgImgHome = findViewById(R.id.svg_img_home);
        imgHomeUnselect = findViewById(R.id.img_home_unselect);
        imgHomeSelect = findViewById(R.id.img_home_select);
        homeAnimalTv = findViewById(R.id.home_animal_tv);

        sourceAnimalRl = findViewById(R.id.source_animal_rl);
        svgImgSource = findViewById(R.id.svg_img_source);
        imgSourceSelect = findViewById(R.id.img_source_select);
        imgSourceUnselect = findViewById(R.id.img_source_unselect);
        sourceAnimalTv = findViewById(R.id.source_animal_tv);

        serviceAnimalRl = findViewById(R.id.service_animal_rl);
        svgImgService = findViewById(R.id.svg_img_service);
        imgServiceSelect = findViewById(R.id.img_service_select);
        imgServiceUnselect = findViewById(R.id.img_service_unselect);
        serviceAnimalTv = findViewById(R.id.service_animal_tv);

        mineAnimalRl = findViewById(R.id.mine_animal_rl);
        svgImgMine = findViewById(R.id.svg_img_mine);
        imgMineSelect = findViewById(R.id.img_mine_select);
        imgMineUnselect = findViewById(R.id.img_mine_unselect);
        mineAnimalTv = findViewById(R.id.mine_animal_tv);


        newsView = findViewById(R.id.news_view);
        mViewPager = findViewById(R.id.vp_main);
        mBottomView = findViewById(R.id.bnv_main);

        homeIv = findViewById(R.id.home_iv);
        sourceIv = findViewById(R.id.source_iv);
        projectIv = findViewById(R.id.project_iv);
        mineIv = findViewById(R.id.mine_iv);

        homeTv = findViewById(R.id.home_tv);
        sourceTv = findViewById(R.id.source_tv);
        projectTv = findViewById(R.id.project_tv);
        mineTv = findViewById(R.id.mine_tv);



        homeView = findViewById(R.id.home_view);
        sourceView = findViewById(R.id.source_view);
        projectView = findViewById(R.id.project_view);
        mineView = findViewById(R.id.mine_view);

        homeView.setOnClickListener(this);
        sourceView.setOnClickListener(this);
        projectView.setOnClickListener(this);
        mineView.setOnClickListener(this);

        homeAnimRl.setOnClickListener(this);
        sourceAnimalRl.setOnClickListener(this);
        serviceAnimalRl.setOnClickListener(this);
        mineAnimalRl.setOnClickListener(this);

        //注册广播
        registerReceiver();

        // The presenter receives this activity as both context and view; its answer comes back in
        // onGetVersionList or onGetVersionFail, and both end in checkAgreePrivacyPolicy, so the
        // policy check waits for the version request to finish either way.
        mainVersionPresenter = new MainVersionPresenter(this,this);
        mainVersionPresenter.requestVersionList("1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when registerReceiver never ran.
        if (initSensorsSDKReceiver != null) {
            unregisterReceiver(initSensorsSDKReceiver);
        }
    }
    private void initData() {
        // A fresh list is built on each call, but fragments that already exist are reused and not
        // recreated.
        mFragments = new ArrayList<>();
        if(mineFragment==null){
            mineFragment = new MineFragment();
        }
        if(sourceFragment==null){
            sourceFragment = new SourceFragment();
        }
        if(projectBaseFragment==null){
            projectBaseFragment = new ProjectBaseFragment();
        }
        if(projectWebFragment==null){
            projectWebFragment = new ProjectsWebFragment();
        }
        if(homeNewFragment==null){
            homeNewFragment1 = new HomeNewFragment1();
        }
        // The add order fixes the page indices: home 0, source 1, project web 2, mine 3.
        mFragments.add(homeNewFragment1);
        mFragments.add(sourceFragment);
        mFragments.add(projectWebFragment);
        mFragments.add(mineFragment);
    }

    /**
     * 校验是否同意隐私政策
     */
    private void checkAgreePrivacyPolicy() {
        //判断是否同意了隐私政策
        if (!SharedPreferencesUtil.getIsAgreePolicy(mContext)) {
            //弹出隐私政策弹窗
            popUpPrivacyPolicyDialog();
        }else {
            // The policy was already accepted, so the home fragment may ask for its permissions
            // now; if the fragment does not exist, nothing is asked.
            if(homeNewFragment1!=null){
                homeNewFragment1.requestPermission();
            }
        }
    }
    /**
     * 弹出隐私政策弹窗
     */
    private void popUpPrivacyPolicyDialog() {
        if (agreementDialog != null) return;
        agreementDialog = new Dialog(mContext);
        // The title bar is removed before setContentView so the custom layout fills the dialog.
        agreementDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        agreementDialog.setContentView(R.layout.dialog_privacy_policy_agreement);
        //点击空白处隐私协议框不会消失
        agreementDialog.setCancelable(false);
        Window window = agreementDialog.getWindow();
        /*设置弹框样式*/
        /*设置宽高*/
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        /*使其背景色透明*/
        agreementDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        /*设置其位置*/
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        /*设置窗口背景变暗*/
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Combined with FLAG_DIM_BEHIND, a value of 0.5 darkens the screen behind the dialog to
        // half.
        window.setDimAmount(0.5f);
        window.setAttributes(layoutParams);
        TextView headTv = agreementDialog.findViewById(R.id.tv_agreement_head);
        TextView agreeTv = agreementDialog.findViewById(R.id.tv_agreement_agree);
        TextView declineTv = agreementDialog.findViewById(R.id.tv_agreement_decline);
        // The head text carries a clickable span whose character range is hard-coded below, so any
        // change to this wording must also move those offsets.
        SpannableString spannableString = new SpannableString("解放号重视用户的个人信息保护事宜，依据最新的监管要求我们拟定了解放号APP法律声明及隐私权政策，特向您说明如下：");
        // The span covers characters 31 up to, but not including, 47, and SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text typed at either edge outside the link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Context.getColor exists only from API 23, so on older devices the link keeps the
                // colour set by super.updateDrawState and only gains the underline.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(mContext.getColor(R.color.main_color));
                }
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the linked words opens the policy page in WebActivity while the dialog
                // stays open beneath it.
                jumpToWebActivity("https://mobile.policy-site.example/app/rule2.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, 31, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        headTv.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan and the
        // link stays inert.
        headTv.setMovementMethod(LinkMovementMethod.getInstance());
        /*同意事宜*/
        agreeTv.setOnClickListener(new android.view.View.OnClickListener() {
            // Accepting stores the consent, lets the home fragment ask for permissions, broadcasts
            // the action the receiver listens for, and only then closes the dialog.
            @Override
            public void onClick(View v) {
                /*对用户隐私政策已同意*/
                SharedPreferencesUtil.setIsAgreePolicy(mContext, true);
                if(homeNewFragment1!=null){
                    homeNewFragment1.requestPermission();
                }
                //跟新神策sdk
                Intent intent = new Intent();
                intent.setAction(BROADCAST_ACTION_DISC);
                sendBroadcast(intent);
                /*关闭隐私弹框*/
                agreementDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        /*不同意事宜*/
        declineTv.setOnClickListener(new android.view.View.OnClickListener() {
            // Declining finishes the activity and ends the process, so the app cannot be used
            // without consent.
            @Override
            public void onClick(android.view.View v) {
                /*对用户隐私政策不同意关闭应用*/
                finish();
                System.exit(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        agreementDialog.show();
    }

    /**
     * The "web_load_url" extra is the key WebActivity receives as the page to load.
     */
    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);
        startActivity(intent);
    }

    private void initEvent() {
        // The adapter takes the support fragment manager, which it needs to add and show the
        // fragments in mFragments.
        mTabAdapter = new MainTabAdapter(mFragments, getSupportFragmentManager());
        mViewPager.setAdapter(mTabAdapter);
        // Setting the offscreen limit to the list size, four here, keeps every page alive when it
        // is off screen instead of destroying it on tab switches.
        mViewPager.setOffscreenPageLimit(mFragments.size());

        // A null tint list shows the menu icons in their own colours rather than tinting them with
        // the theme colour.
        mBottomView.setItemIconTintList(null);
        // Each branch sets mLastTabIndex, moves the pager without smooth scrolling and updates the
        // status bar; returning true lets the view mark the item as selected.
        mBottomView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_home: {
                    mLastTabIndex = 0;
                    showStatusColor();
                    mViewPager.setCurrentItem(0, false);
                    break;
                }
                case R.id.menu_tender: {
                    // The project tab acts only when it is not already current, so selecting it
                    // again does not reload the page; otherwise loadUrl("") runs before the pager
                    // switches.
                    if (mLastTabIndex != 2){
                        mLastTabIndex = 2;
                        if(projectWebFragment!=null){
                            projectWebFragment.loadUrl("");
                        }
                        mViewPager.setCurrentItem(2, false);
                        showStatusColor();
                    }

                    break;
                }
                case R.id.menu_consulting: {
                    mLastTabIndex = 1;
                    showStatusColor();
                    mViewPager.setCurrentItem(1, false);
                    break;
                }
                case R.id.menu_mine: {
                    // A user who is not logged in is sent to LoginActivity, and the index is set
                    // to 0 so that onResume shows home after returning; the pager itself is not
                    // moved here.
                    if (!SharedPreferencesUtil.getIsLogin(mContext)) {
                        readyGo(LoginActivity.class);
                        mLastTabIndex = 0;
                    } else {
                        mLastTabIndex = 3;
                        mViewPager.setCurrentItem(3, false);
                        showStatusColor();
                    }
                    break;
                }
                default:
                    break;
            }

            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        });
    }
    /**
     * menuCode counts from 1 (1 home, 2 source, 3 service, 4 mine), unlike the 0-based tab index.
     * The chosen tab gets text colour #2BCCAD and a visible SVGA view, and its unselected image is
     * hidden; every other tab gets #222222, its unselected image and no SVGA or selected image.
     * The chosen tab's selected image is left as it is and is shown later by the animation's
     * onFinished callback. Any other code changes nothing.
     */
    public void initSelect(int menuCode){
        if(menuCode==1){
            homeAnimalTv.setTextColor(Color.parseColor("#2BCCAD"));
            sourceAnimalTv.setTextColor(Color.parseColor("#222222"));
            serviceAnimalTv.setTextColor(Color.parseColor("#222222"));
            mineAnimalTv.setTextColor(Color.parseColor("#222222"));
            svgImgHome.setVisibility(View.VISIBLE);
            imgHomeUnselect.setVisibility(View.GONE);
            imgSourceSelect.setVisibility(View.GONE);
            imgSourceUnselect.setVisibility(View.VISIBLE);
            svgImgSource.setVisibility(View.GONE);
            imgServiceSelect.setVisibility(View.GONE);
            imgServiceUnselect.setVisibility(View.VISIBLE);
            svgImgService.setVisibility(View.GONE);
            imgMineSelect.setVisibility(View.GONE);
            imgMineUnselect.setVisibility(View.VISIBLE);
            svgImgMine.setVisibility(View.GONE);
        }else if(menuCode==2){
            sourceAnimalTv.setTextColor(Color.parseColor("#2BCCAD"));
            homeAnimalTv.setTextColor(Color.parseColor("#222222"));
            serviceAnimalTv.setTextColor(Color.parseColor("#222222"));
            mineAnimalTv.setTextColor(Color.parseColor("#222222"));
            svgImgSource.setVisibility(View.VISIBLE);
            imgSourceUnselect.setVisibility(View.GONE);
            imgHomeSelect.setVisibility(View.GONE);
            imgHomeUnselect.setVisibility(View.VISIBLE);
            svgImgHome.setVisibility(View.GONE);
            imgServiceSelect.setVisibility(View.GONE);
            imgServiceUnselect.setVisibility(View.VISIBLE);
            svgImgService.setVisibility(View.GONE);
            imgMineSelect.setVisibility(View.GONE);
            imgMineUnselect.setVisibility(View.VISIBLE);
            svgImgMine.setVisibility(View.GONE);

        }else if(menuCode==3){
            serviceAnimalTv.setTextColor(Color.parseColor("#2BCCAD"));
            homeAnimalTv.setTextColor(Color.parseColor("#222222"));
            sourceAnimalTv.setTextColor(Color.parseColor("#222222"));
            mineAnimalTv.setTextColor(Color.parseColor("#222222"));
            svgImgService.setVisibility(View.VISIBLE);
            imgServiceUnselect.setVisibility(View.GONE);
            imgHomeSelect.setVisibility(View.GONE);
            imgHomeUnselect.setVisibility(View.VISIBLE);
            svgImgHome.setVisibility(View.GONE);
            imgSourceSelect.setVisibility(View.GONE);
            imgSourceUnselect.setVisibility(View.VISIBLE);
            svgImgSource.setVisibility(View.GONE);
            imgMineSelect.setVisibility(View.GONE);
            imgMineUnselect.setVisibility(View.VISIBLE);
            svgImgMine.setVisibility(View.GONE);
        }else if(menuCode==4){
            mineAnimalTv.setTextColor(Color.parseColor("#2BCCAD"));
            homeAnimalTv.setTextColor(Color.parseColor("#222222"));
            serviceAnimalTv.setTextColor(Color.parseColor("#222222"));
            sourceAnimalTv.setTextColor(Color.parseColor("#222222"));
            svgImgMine.setVisibility(View.VISIBLE);
            imgMineUnselect.setVisibility(View.GONE);
            imgHomeSelect.setVisibility(View.GONE);
            imgHomeUnselect.setVisibility(View.VISIBLE);
            svgImgHome.setVisibility(View.GONE);
            imgSourceSelect.setVisibility(View.GONE);
            imgSourceUnselect.setVisibility(View.VISIBLE);
            svgImgSource.setVisibility(View.GONE);
            imgServiceSelect.setVisibility(View.GONE);
            imgServiceUnselect.setVisibility(View.VISIBLE);
            svgImgService.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the status bar colour from mLastTabIndex; on home, getTimeCompareSize decides between
     * the new-year colour and the main colour. Tabs 1 and 2 pass true as the last argument and
     * tabs 0 and 3 pass false, and an index outside 0..3 leaves the bar unchanged.
     */
    private void showStatusColor() {
        if(mLastTabIndex == 0){
            if(TimeCompareUtils.getTimeCompareUtils().getTimeCompareSize()){
                CommonUtil.setStatusBarColor(this, R.color.color_main_new_year, false);
            }else{
                CommonUtil.setStatusBarColor(this, R.color.main_color, false);
            }
        }else if(mLastTabIndex == 1){
            CommonUtil.setStatusBarColor(this, R.color.color_line_f7f7f7, true);
        }else if(mLastTabIndex == 2){
            CommonUtil.setStatusBarColor(this, R.color.color_white, true);
        }else if(mLastTabIndex == 3){
            CommonUtil.setStatusBarColor(this, R.color.main_color, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the pager back on the saved tab first, because a detour such as the login screen
        // may have left the index at 0 while another page was showing.
        mViewPager.setCurrentItem(mLastTabIndex, false);
        switch (mLastTabIndex){
            case 0:
                // When getTimeCompareSize is true, the static-icon tabs are updated through
                // changeTab; otherwise the bottom view is synced and a click on the animated tab
                // is simulated. onClick plays the animation only if that tab's unselected image is
                // showing and no other SVGA view is visible, so resuming on a tab that is already
                // selected does not replay it.
                if(TimeCompareUtils.getTimeCompareUtils().getTimeCompareSize()){
                    changeTab(true, false,false,false);
                }else{
                    mBottomView.setSelectedItemId(R.id.menu_home);
                    homeAnimRl.performClick();
                }

                break;
            case 1:
                if(TimeCompareUtils.getTimeCompareUtils().getTimeCompareSize()){
                    changeTab(false,true,false,false);
                }else{
                    mBottomView.setSelectedItemId(R.id.menu_consulting);
                    sourceAnimalRl.performClick();
                }
                break;
            case 2:
                if(TimeCompareUtils.getTimeCompareUtils().getTimeCompareSize()){
                    changeTab(false,false,true,false);
                }else{
                    mBottomView.setSelectedItemId(R.id.menu_tender);
                    serviceAnimalRl.performClick();
                }
                break;
            case 3:
                if(TimeCompareUtils.getTimeCompareUtils().getTimeCompareSize()){
                    changeTab(false,false,false,true);
                }else{
                    mBottomView.setSelectedItemId(R.id.menu_mine);
                    mineAnimalRl.performClick();
                }
                break;
        }
        // Runs last so the status bar matches the index, which changeTab or the simulated click
        // may have just set.
        showStatusColor();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从所有文件访问权限设置页返回(该页不返回结果码),已授权则继续下载
        if (requestCode == StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE && upgradeUrl != null && Environment.isExternalStorageManager())
            downloadApk(upgradeUrl);
        // Past this point only successful results are handled, so a cancelled gallery pick or crop
        // is ignored.
        if (resultCode != RESULT_OK)
            return;
        // Request code 1 here is an activity result forwarded to the mine fragment's photo zoom;
        // if data is null, the exception is thrown inside the try and is only printed.
        if (requestCode == 1) {
            //从相册取图片
            try {
                if(mineFragment!=null){
                    mineFragment.startSmallPhotoZoom(data.getData());
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (requestCode == 2 || requestCode == 4) {
            if (data == null) {
                return;
            }
            if(mineFragment!=null){
                mineFragment.setPicToView(data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission request code 1 is the storage request from requestPermission; it is separate
        // from activity request code 1 above.
        switch (requestCode) {
            case 1: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && upgradeUrl != null) {
                    // On a grant the code calls requestPermission again rather than downloadApk
                    // directly, so on API 30 and up the all-files access check still runs before
                    // downloading.
                    requestPermission(upgradeUrl);
                }
                break;
            }
            case StaticData.ACCREDIT_LOCATION: {
                // An empty grantResults array, as when the request is interrupted, falls into the
                // failure branch and is reported as ACCREDIT_FAILED.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if(homeNewFragment1!=null){
                        homeNewFragment1.afterRequestLocationPermissionsResult(StaticData.ACCREDIT_LOCATION, StaticData.ACCREDIT_SUCCESS);
                    }
                } else {
                    if(homeNewFragment1!=null){
                        homeNewFragment1.afterRequestLocationPermissionsResult(StaticData.ACCREDIT_LOCATION, StaticData.ACCREDIT_FAILED);
                    }
                }
                break;
            }
            // Storage and camera results are passed to the mine fragment with a success or failure
            // code, and nothing happens when that fragment is null.
            case StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE:{
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if(mineFragment!=null){
                        mineFragment.afterRequestWritePermissionsResult(StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE, StaticData.ACCREDIT_SUCCESS);
                    }
                } else {
                    if(mineFragment!=null){
                        mineFragment.afterRequestWritePermissionsResult(StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE, StaticData.ACCREDIT_FAILED);
                    }
                }
                break;
            }
            case StaticData.ACCREDIT_CAMERA:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(mineFragment!=null){
                        mineFragment.afterRequestCameraPermissionsResult(StaticData.ACCREDIT_CAMERA, StaticData.ACCREDIT_SUCCESS);
                    }
                }
                else {
                    if(mineFragment!=null){
                        mineFragment.afterRequestCameraPermissionsResult(StaticData.ACCREDIT_CAMERA,StaticData.ACCREDIT_FAILED);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms records the time and shows the toast; a press at 11500 ms
        // passes because 12000 is greater than 11500, while one at 12500 ms only shows the toast
        // again.
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            ToastUtils.toast(mContext, "再按一次退出程序");
            mBackPressed = System.currentTimeMillis();
        }

    }

    /**
     * 连续按两次返回键就退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is caught on key down and sent to exit(), which handles the double press
        // through isExit; the method returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first call shows the toast and schedules the flag reset two seconds later. A second call
     * within that time opens the home screen through an ACTION_MAIN and CATEGORY_HOME intent and
     * then ends the process.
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

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected BasePresenter registerPresenter() {
        // No presenter goes through the base class; the version presenter is created directly in
        // initView.
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // After login the screen goes back to the home tab and the project web page reloads with
        // loadUrl("").
        if (eventCenter.getEventCode() == Constants.EVENT_BUS_LOGIN_SUCCESS) {
            mLastTabIndex = 0;
            mViewPager.setCurrentItem(0, false);
            mBottomView.setSelectedItemId(R.id.menu_home);
            showStatusColor();
            if(projectWebFragment!=null){
                projectWebFragment.loadUrl("");
            }
        }else if (eventCenter.getEventCode() == Constants.EVENT_BUS_LOGIN_OUT_SUCCESS) {
            // After logout, only a user on the mine tab is moved back to home; the project page
            // reloads in every case.
            if(mLastTabIndex==3) {
                mLastTabIndex = 0;
                mViewPager.setCurrentItem(0, false);
                mBottomView.setSelectedItemId(R.id.menu_home);
                showStatusColor();
            }
            if(projectWebFragment!=null){
                projectWebFragment.loadUrl("");
            }
        }else if(eventCenter.getEventCode()==Constants.EVENT_BACK_TO_PROJECT){
            // The event data must be a Bundle, or the cast throws. A missing "title" entry becomes
            // the string "null" through the string concatenation, and that string is passed to
            // loadUrl.
            if(eventCenter.getData() !=null){
                Bundle bundle = (Bundle) eventCenter.getData();
                Serializable projectBean = bundle.getSerializable("title");
                if(projectWebFragment!=null){
                    projectWebFragment.loadUrl(projectBean+"");
                }

            }
        }else if(eventCenter.getEventCode()==Constants.EVENT_BACK_TO_PROJECT_WHEN_CLICK){
            // This event only switches to the project tab, while
            // EVENT_BACK_TO_PROJECT_REFRESH_DATA below also reloads the page.
            mLastTabIndex = 2;
            mViewPager.setCurrentItem(2, false);
            mBottomView.setSelectedItemId(R.id.menu_tender);
            showStatusColor();
        }else if(eventCenter.getEventCode()==Constants.EVENT_BACK_TO_PROJECT_REFRESH_DATA){
            mLastTabIndex = 2;
            mViewPager.setCurrentItem(2, false);
            mBottomView.setSelectedItemId(R.id.menu_tender);
            showStatusColor();
            if(projectWebFragment!=null){
                projectWebFragment.loadUrl("");
            }
        }
    }

    /**
     * The last project list and its size come from the fragment callback sendMsg and can be read
     * through the two getters; projectSize starts at 1 until the first callback arrives.
     */
    private ListBean projectListBean;
    private int projectSize = 1;
    public int getProjectSize(){
        return projectSize;
    }
    public ListBean getProjectListBean(){
        return projectListBean;
    }

    @Override
    public void sendMsg(int size, ListBean listBean) {
        this.projectSize = size;
        this.projectListBean = listBean;
    }

    @Override
    public void onClick(View v) {
        // Each animated tab acts only when its own unselected image is visible and no other tab's
        // SVGA view is showing. A tap on the tab that is already selected is ignored because its
        // unselected image is GONE, and so is a tap while another tab's animation is still
        // visible.
        switch (v.getId()){
            case R.id.home_anim_rl:
                if (imgHomeUnselect.getVisibility()!=View.GONE && svgImgSource.getVisibility()==View.GONE && svgImgService.getVisibility()==View.GONE && svgImgMine.getVisibility()==View.GONE){
                    initSelect(1);
                    // The callback is set before startAnimation; when the animation ends,
                    // onFinished replaces the SVGA view with the static selected image.
                    svgImgHome.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            imgHomeSelect.setVisibility(View.VISIBLE);
                            svgImgHome.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                    svgImgHome.startAnimation();
                    mLastTabIndex = 0;
                    showStatusColor();
                    mViewPager.setCurrentItem(0, false);
                }
                break;

            case R.id.source_animal_rl:
                if (imgSourceUnselect.getVisibility()!=View.GONE && svgImgHome.getVisibility()==View.GONE && svgImgService.getVisibility()==View.GONE && svgImgMine.getVisibility()==View.GONE){
                    initSelect(2);
                    svgImgSource.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            imgSourceSelect.setVisibility(View.VISIBLE);
                            svgImgSource.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                    svgImgSource.startAnimation();
                    mLastTabIndex = 1;
                    showStatusColor();
                    mViewPager.setCurrentItem(1, false);
                }
                break;
            case R.id.service_animal_rl:
                if (imgServiceUnselect.getVisibility()!=View.GONE && svgImgSource.getVisibility()==View.GONE && svgImgHome.getVisibility()==View.GONE && svgImgMine.getVisibility()==View.GONE){
                    initSelect(3);
                    svgImgService.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            imgServiceSelect.setVisibility(View.VISIBLE);
                            svgImgService.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPause() {
                            Log.i("TAG", "onPause: ");
                        }

                        @Override
                        public void onRepeat() {
                            Log.i("TAG", "onRepeat: ");
                        }

                        @Override
                        public void onStep(int i, double v) {
                            Log.i("TAG", "onStep: ");
                        }
                    });
                    svgImgService.startAnimation();
                    mLastTabIndex = 2;
                    showStatusColor();
                    mViewPager.setCurrentItem(2, false);
                }

                break;

            case R.id.mine_animal_rl:
                if (imgMineUnselect.getVisibility()!=View.GONE && svgImgSource.getVisibility()==View.GONE && svgImgService.getVisibility()==View.GONE && svgImgHome.getVisibility()==View.GONE){
                    initSelect(4);
                    svgImgMine.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            imgMineSelect.setVisibility(View.VISIBLE);
                            svgImgMine.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                    svgImgMine.startAnimation();
                    // The mine animation starts before the login check. A user who is not logged
                    // in has it stopped at once, is sent to LoginActivity, and gets index 0 so
                    // onResume restores home; otherwise the pager shows the mine page.
                    if (!SharedPreferencesUtil.getIsLogin(mContext)) {
                        readyGo(LoginActivity.class);
                        mLastTabIndex = 0;
                        svgImgMine.stopAnimation(true);
                    } else {
                        mLastTabIndex = 3;
                        mViewPager.setCurrentItem(3, false);
                        showStatusColor();
                    }
                }

                break;
        }
        // Click tracking runs for every click that reaches this method, including taps the
        // conditions above ignored.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Each true flag enlarges that tab's icon to 52 dp with a 14 dp bottom margin, switches it to
     * the highlighted image and red text, and sets mLastTabIndex and the pager page; each false
     * flag shrinks the icon to 28 dp with a 2 dp margin. If several flags are true, the last one,
     * in home, source, tender, mine order, decides the page. If all are false, the index stays as
     * it was.
     */
    private void changeTab(boolean isHome,boolean isSource, boolean isTender, boolean isMine) {
        if (isHome) {
            mLastTabIndex = 0;
            mViewPager.setCurrentItem(0, false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homeIv.getLayoutParams();
            layoutParams.bottomMargin = dip2px(this, 14);
            layoutParams.height = dip2px(this, 52);
            layoutParams.width = dip2px(this, 52);
            homeIv.setLayoutParams(layoutParams);
            homeIv.setImageDrawable(getResources().getDrawable(R.mipmap.home_news_ed));
            homeTv.setTextColor(getResources().getColor(R.color.color_text_EB2115));
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homeIv.getLayoutParams();
            layoutParams.bottomMargin = dip2px(this, 2);
            layoutParams.height = dip2px(this, 28);
            layoutParams.width = dip2px(this, 28);
            homeIv.setLayoutParams(layoutParams);
            homeIv.setImageDrawable(getResources().getDrawable(R.mipmap.home_news));
            homeTv.setTextColor(getResources().getColor(R.color.color_text_222222));
        }

        if (isSource) {
            mLastTabIndex = 1;
            mViewPager.setCurrentItem(1, false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sourceIv.getLayoutParams();
            layoutParams.bottomMargin = dip2px(this, 14);
            layoutParams.height = dip2px(this, 52);
            layoutParams.width = dip2px(this, 52);
            sourceIv.setLayoutParams(layoutParams);
            sourceIv.setImageDrawable(getResources().getDrawable(R.mipmap.source_news_ed));
            sourceTv.setTextColor(getResources().getColor(R.color.color_text_EB2115));
        }else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sourceIv.getLayoutParams();
            layoutParams.bottomMargin = dip2px(this, 2);
            layoutParams.height = dip2px(this, 28);
            layoutParams.width = dip2px(this, 28);
            sourceIv.setLayoutParams(layoutParams);
            sourceIv.setImageDrawable(getResources().getDrawable(R.mipmap.source_news));
            sourceTv.setTextColor(getResources().getColor(R.color.color_text_222222));
        }

        if (isTender) {
            mLastTabIndex = 2;
            mViewPager.setCurrentItem(2, false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) projectIv.getLayoutParams();
            layoutParams.bottomMargin = dip2px(this, 14);
            layoutParams.height = dip2px(this, 52);
            layoutParams.width = dip2px(this, 52);
            projectIv.setLayoutParams(layoutParams);
            projectIv.setImageDrawable(getResources().getDrawable(R.mipmap.project_news_ed));
            projectTv.setTextColor(getResources().getColor(R.color.color_text_EB2115));
        }else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) projectIv.getLayoutParams();
            layoutParams.bottomMargin = dip2px(this, 2);
            layoutParams.height = dip2px(this, 28);
            layoutParams.width = dip2px(this, 28);
            projectIv.setLayoutParams(layoutParams);
            projectIv.setImageDrawable(getResources().getDrawable(R.mipmap.project_news));
            projectTv.setTextColor(getResources().getColor(R.color.color_text_222222));
        }

        if (isMine) {
            mLastTabIndex = 3;
            mViewPager.setCurrentItem(3, false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mineIv.getLayoutParams();
            layoutParams.bottomMargin = dip2px(this, 14);
            layoutParams.height = dip2px(this, 52);
            layoutParams.width = dip2px(this, 52);
            mineIv.setLayoutParams(layoutParams);
            mineIv.setImageDrawable(getResources().getDrawable(R.mipmap.mine_news_ed));
            mineTv.setTextColor(getResources().getColor(R.color.color_text_EB2115));
        }else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mineIv.getLayoutParams();
            layoutParams.bottomMargin = dip2px(this, 2);
            layoutParams.height = dip2px(this, 28);
            layoutParams.width = dip2px(this, 28);
            mineIv.setLayoutParams(layoutParams);
            mineIv.setImageDrawable(getResources().getDrawable(R.mipmap.mine_news));
            mineTv.setTextColor(getResources().getColor(R.color.color_text_222222));
        }

        // Called after the flags so the status bar follows the index just set.
        showStatusColor();
    }

    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 14 dp gives
        // 38.5 + 0.5 = 39 px, and at density 3.0, 52 dp gives 156.5, which truncates to 156 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onGetType(ProjectTypeBean bean) {

    }

    @Override
    public void onGetVersionList(VersionBean bean) {
        // A null bean skips the upgrade check, but the privacy check below runs either way.
        if(bean!=null){
            long version = VersionNowUtils.getVersionNowUtils().getAppVersionCode(this);
            // Only a strictly higher server version code triggers the upgrade flow; an equal code
            // does nothing.
            if(bean.getAppVersionCode() > version){
                initVersionUpgrade(bean);
            }
        }

        checkAgreePrivacyPolicy();
    }

    @Override
    public void onGetVersionFail(String err) {
        Log.i("TAG", "onGetVersionFail: "+err);
        checkAgreePrivacyPolicy();
    }
    private void initVersionUpgrade(VersionBean versionBean) {
        // The time stored under "home_version"/"oldTime" decides whether the dialog appears: with
        // no stored value, or an empty one, it appears at once; otherwise it appears only when
        // dateDiff returns more than 7, so 8 shows it and 7 does not.
        String homeTime = SharedPreferencesUtil.getDate(this,"home_version","oldTime");
        String nowTime = TimeCompareUtils.getTimeCompareUtils().getNowTime();
        if(homeTime!= null && !homeTime.equals("")){
            long timeCompareSize = TimeCompareUtils.getTimeCompareUtils().dateDiff(homeTime,nowTime);
            if(timeCompareSize > 7L){
                HomeVersionDialogUtils.getHomeVersionDialogUtils().initShow(this,versionBean);
                // The upgrade listener is set right after initShow, and both branches attach the
                // same listener, which passes the release's download address to requestPermission.
                HomeVersionDialogUtils.getHomeVersionDialogUtils().setHomeOnUpgradeListener(new HomeVersionDialogUtils.OnHomeUpgradeListener() {
                    @Override
                    public void toHomeUpgrade() {
                        if(versionBean!=null){
                            String url = versionBean.getClientDownloadUrl();
                            requestPermission(url);
                        }
                    }
                });
            }
        }else{
            HomeVersionDialogUtils.getHomeVersionDialogUtils().initShow(this,versionBean);
            HomeVersionDialogUtils.getHomeVersionDialogUtils().setHomeOnUpgradeListener(new HomeVersionDialogUtils.OnHomeUpgradeListener() {
                @Override
                public void toHomeUpgrade() {
                    if(versionBean!=null){
                        String url = versionBean.getClientDownloadUrl();
                        requestPermission(url);
                    }
                }
            });
        }
    }
    /**
     * 申请下载
     */
    public void requestPermission(String url) {
        // The address is stored first so that a later permission or settings result can resume
        // this download.
        upgradeUrl = url;
        // From API 30, the legacy read and write permissions are needed only below API 33; after
        // that, all-files access must be on before downloading. A missing legacy grant is
        // requested with code 1, whose result calls this method again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Android 13 起不再授予这两项旧存储权限,只需所有文件访问权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (!Environment.isExternalStorageManager()) {
                    //引导用户手动开启权限
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.parse("package:" + getApplication().getPackageName());
                    intent.setData(uri);
                    // The request code matches the check in onActivityResult, which starts the
                    // download once access is granted on the settings page.
                    startActivityForResult(intent, StaticData.ACCREDIT_WRITE_EXTERNAL_STORAGE);
                } else {
                    downloadApk(url);
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断是否具有读写外部存储权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // 当有全部权限时，执行操作
                downloadApk(url);
            } else {
                //当未获得权限时，再次申请
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }
    }
    //下载最新版本apk
    public void downloadApk(String url) {
        // The toast and the dialog close happen before the download starts, so the user sees no
        // dialog while it runs.
        Toast.makeText(mContext, "正在下载...", Toast.LENGTH_SHORT).show();

        //关闭当前弹框提示
        HomeVersionDialogUtils.getHomeVersionDialogUtils().homeDialogClose();

        //版本自动更新
        final File fileParent = new File(StaticData.INSTALL_AND_DOWNLOAD_LOCATION);
        // Missing parent directories are created before OkGo writes the file into them.
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }
        // The file is saved as "jfh.apk" in StaticData.INSTALL_AND_DOWNLOAD_LOCATION, the same
        // directory and name that installApk opens.
        OkGo.<File>get(url).execute(new FileCallback(StaticData.INSTALL_AND_DOWNLOAD_LOCATION,"jfh.apk") {
            @Override
            public void onSuccess(Response<File> response) {

                Toast.makeText(mContext, "更新完成", Toast.LENGTH_SHORT).show();
                HomeVersionDialogUtils.getHomeVersionDialogUtils().homeDialogClose();
                // Installation starts only from onSuccess; onError shows a failure toast and
                // leaves the dialog closed.
                installApk();
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                float p = progress.fraction;
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 安装apk
     */
    public void installApk() {
        //获取sd中下载好的apk文件的地址加文件名
        File file = new File(StaticData.INSTALL_AND_DOWNLOAD_LOCATION,"jfh.apk");
        //调用系统的安装方法
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //版本在7.0以上是不能直接通过uri访问的
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.fensaro.jf.mobile.MyFileProvider", file);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // The package-archive MIME type sends the intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
