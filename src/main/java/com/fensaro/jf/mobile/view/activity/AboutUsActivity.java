/*
 * Shows the About page: a white status bar, a fixed title and back arrow, a version line, and
 * three rows that each open a web page. initViewsAndEvents fills in the screen, and a single
 * onClick serves all four clickable views. Each row hands a fixed page address to
 * jumpToWebActivity, which starts WebActivity with that address as an extra. The activity uses no
 * presenter, event bus, extras or network callbacks, so those overrides return null, false or do
 * nothing.
 */
package com.fensaro.jf.mobile.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.WebActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Description: 关于我们
 */
public class AboutUsActivity extends BaseMvpActivity implements View.OnClickListener {
    /**
     * 标题栏文本
     */
    private TextView mTextActionbar;

    /**
     * 返回图标
     */
    private ImageView mIconActionbarLeft;

    /** 版本 */
    private TextView mVersionTV;

    /** APP介绍 */
    private LinearLayout mAppIntroductionLL;

    /** 隐私政策 */
    private LinearLayout mPrivacyPolicyLL;

    /** 服务协议 */
    private LinearLayout mServiceContractLL;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Keep this order: initData writes to mVersionTV and initEvents attaches listeners to the
        // rows, and all of those fields are assigned in initViews.
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        CommonUtil.setStatusBarColor(this, R.color.white, true);
        mTextActionbar = findViewById(R.id.tv_actionbar_title);
        mIconActionbarLeft = findViewById(R.id.iv_actionbar_left);
        mVersionTV = findViewById(R.id.app_version);
        mAppIntroductionLL = findViewById(R.id.app_introduction);
        mPrivacyPolicyLL = findViewById(R.id.privacy_policy);
        mServiceContractLL = findViewById(R.id.service_contract);

        mTextActionbar.setText("关于我们");
        mTextActionbar.setTextColor(mContext.getResources().getColor(R.color.black));
        mIconActionbarLeft.setImageResource(R.drawable.icon_information_arrow_left);
    }

    private void initData() {
        // The version text is formatted from fixed literals rather than read from the installed
        // package; with these arguments it reads Version 3.0.8(308), so both values have to be
        // changed together.
        mVersionTV.setText(String.format("Version %s(%s)", "3.0.8", Integer.valueOf(308)));
    }

    private void initEvents() {
        mIconActionbarLeft.setOnClickListener(this);
        mAppIntroductionLL.setOnClickListener(this);
        mPrivacyPolicyLL.setOnClickListener(this);
        mServiceContractLL.setOnClickListener(this);
    }

    @Override
    protected BasePresenter registerPresenter() {
        // No presenter is needed because this screen makes no requests; the base class receives
        // null.
        return null;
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
    protected int getContentViewLayoutID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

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
    protected void onNetworkConnected(NetUtils.NetType currentNetType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public void onClick(View v) {
        // Each row opens its page and logs the address, and the back arrow closes the screen. Any
        // other id falls through to default without action, but it is still tracked below.
        switch (v.getId()) {
            case R.id.app_introduction:
                jumpToWebActivity("https://mobile.app.example/app/about.html");
                Log.i("TAG", "APP_INTRODUCTION: https://mobile.app.example/app/about.html");
                break;
            case R.id.privacy_policy:
                jumpToWebActivity("https://mobile.app.example/app/rule2.html");
                Log.i("TAG", "PRIVACY_POLICY: https://mobile.app.example/app/rule2.html");
                break;
            case R.id.service_contract:
                jumpToWebActivity("https://mobile.app.example/app/rule1.html");
                Log.i("TAG", "SERVICE_CONTRACT: https://mobile.app.example/app/rule1.html");
                break;
            case R.id.iv_actionbar_left:
                finish();
                break;
            default:
                break;
        }
        // This runs after the switch for every click, including ids that reach the default branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 跳转到APP简介页面
     */
    private void gotoAppIntroduction() {
        // Opens AppIntroductionActivity for a result with request code 11111 and no extras.
        readyGoForResult(AppIntroductionActivity.class, 11111, null);
    }

    /**
     * 跳转到WebActivity
     */
    private void jumpToWebActivity(String url) {
        Intent intentToWebActivity = new Intent(mContext, WebActivity.class);
        // The address travels as the web_load_url extra, so the receiving activity has to read
        // that same key to load it.
        intentToWebActivity.putExtra("web_load_url", url);
        Log.i("=====web_load_url=====", url);
        startActivity(intentToWebActivity);
    }
}
