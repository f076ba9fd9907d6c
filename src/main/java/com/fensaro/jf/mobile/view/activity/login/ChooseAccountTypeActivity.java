/*
 * Lets the user complete either buyer-organization or enterprise details, or skip straight to the
 * main screen. getBundleExtras records whether registration was by phone and, only in that case,
 * the phone number. onClick copies both into a fresh Bundle for whichever info screen is chosen.
 * Skipping posts the login-success event so listeners refresh, then opens MainNewActivity.
 */
package com.fensaro.jf.mobile.view.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.view.activity.information.PerfectBuyOrgInfoActivity;
import com.fensaro.jf.mobile.view.activity.information.PerfectEnterpriseInfoActivity;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class ChooseAccountTypeActivity extends BaseMvpActivity implements View.OnClickListener {
    /**
     * Stays false when the extra is missing, because Bundle.getBoolean defaults to false. In that
     * case phone stays null and is never forwarded.
     */
    private boolean isRegisterByPhone = false;
    private String phone;

    private LinearLayout linBuyer, linCompany;
    private TextView tvPass;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        initView();
        initEvent();
    }

    private void initEvent() {
        linBuyer.setOnClickListener(this);
        linCompany.setOnClickListener(this);
        tvPass.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A fresh Bundle is built on every click, including the skip action, which does not use
        // it.
        Bundle bundle = new Bundle();
        // The phone number is forwarded only for phone registration. Otherwise only the false flag
        // is sent.
        if (isRegisterByPhone) {
            bundle.putBoolean("isRegisterByPhone", true);
            bundle.putString("phone", phone);
        } else {
            bundle.putBoolean("isRegisterByPhone", false);
        }
        switch (view.getId()) {
            case R.id.lin_buyer:
                readyGo(PerfectBuyOrgInfoActivity.class, bundle);
                break;
            case R.id.lin_company:
                readyGo(PerfectEnterpriseInfoActivity.class, bundle);
                break;
            case R.id.tv_pass:
                //发送消息给首页，刷新登录状态
                EventCenter<Integer> login = new EventCenter<>(Constants.EVENT_BUS_LOGIN_SUCCESS);
                // The event is posted before navigating, so the main screen's listeners learn of
                // the login as it opens.
                EventBus.getDefault().post(login);
                readyGo(MainNewActivity.class);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initView() {
        linBuyer = (LinearLayout) findViewById(R.id.lin_buyer);
        linCompany = (LinearLayout) findViewById(R.id.lin_company);
        tvPass = (TextView) findViewById(R.id.tv_pass);
    }

    @Override
    protected BasePresenter registerPresenter() {
        // This screen uses no presenter.
        return null;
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
    protected void getBundleExtras(Bundle extras) {
        // When the flag is false, the "phone" extra is ignored even if it is present.
        isRegisterByPhone = extras.getBoolean("isRegisterByPhone");
        if (isRegisterByPhone) {
            phone = extras.getString("phone");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_account_type;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
