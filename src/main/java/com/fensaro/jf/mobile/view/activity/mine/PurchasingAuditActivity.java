/*
 * Shows the details and audit state of one purchasing unit chosen by the caller, and lets the user
 * open its organization, resubmit it or leave it. initViewsAndEvents looks up the views first and
 * then fills them from the intent extras, so initView must run before initData. Every click goes
 * through the single onClick switch. Leaving asks the presenter to requestExit, and the onGetExit
 * callback hands the list position back with RESULT_OK so the list screen can reload. The bean,
 * buid, position and canAddPurchasing read in initData are shared by the click handlers and the
 * presenter callbacks.
 */
package com.fensaro.jf.mobile.view.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.PurchasingListBean;
import com.fensaro.jf.mobile.present.contract.PurchasingListContract;
import com.fensaro.jf.mobile.present.request.present.PurchasingListPresent;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 采购员认证
 */
public class PurchasingAuditActivity extends BaseMvpActivity implements View.OnClickListener, PurchasingListContract.View {

    /**
     * no_passed, passed and audit_ing are the three status panels; for statuses 0 to 2, initData
     * shows one of them and hides the other two.
     */
    private LinearLayout no_passed, passed, audit_ing, desc_layout;
    private TextView re_submit_tv, unitCode, unitName, cityName, name, no_passed_desc, tel, desc, to_organization, to_organizationOv;
    private PurchasingListPresent purchasingListPresent;
    private PurchasingListBean bean;
    private ImageView title_back;
    private TextView title_text;
    /**
     * Index of this item in the caller's list. It is read from the "position" extra, which gives 0
     * if absent, and is handed back in onGetExit.
     */
    private int position;
    /**
     * Set from the bean only when one was passed; while it is null, the exit button does not open
     * its dialog.
     */
    private String buid;
    /**
     * Overwritten in initData by the "can_add_purchasing" extra. Bundle.getBoolean returns false
     * for a missing key, so without that extra resubmission is refused.
     */
    private boolean canAddPurchasing = true;
    /**
     * Rebound to the buttons of each newly inflated exit dialog.
     */
    private TextView dialogSure, dialogOver;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_purchasing_audit;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Views must be looked up before initData writes the bean's fields into them.
        initView();
        initData();
    }

    private void initView() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_text = (TextView) findViewById(R.id.title_text);
        re_submit_tv = (TextView) findViewById(R.id.re_submit_tv);
        to_organization = (TextView) findViewById(R.id.to_organization);
        to_organizationOv = (TextView) findViewById(R.id.to_organization_ov);
        to_organization.setOnClickListener(this);
        re_submit_tv.setOnClickListener(this);
        to_organizationOv.setOnClickListener(this);
        // The title is cleared, so this screen shows no heading text.
        title_text.setText("");
        desc_layout = (LinearLayout) findViewById(R.id.desc_layout);
        no_passed = (LinearLayout) findViewById(R.id.no_passed);
        passed = (LinearLayout) findViewById(R.id.passed);
        audit_ing = (LinearLayout) findViewById(R.id.audit_ing);
        unitName = (TextView) findViewById(R.id.unitName);
        unitCode = (TextView) findViewById(R.id.unitCode);
        desc = (TextView) findViewById(R.id.desc);
        name = (TextView) findViewById(R.id.name);
        tel = (TextView) findViewById(R.id.tel);
        cityName = (TextView) findViewById(R.id.cityName);
        no_passed_desc = (TextView) findViewById(R.id.no_passed_desc);
    }

    private void initData() {
        // The launching intent must carry an extras bundle, because its getters are called on it
        // directly.
        canAddPurchasing = getIntent().getExtras().getBoolean("can_add_purchasing");
        position = getIntent().getExtras().getInt("position");
        bean = (PurchasingListBean) getIntent().getSerializableExtra("audit");
        if (bean != null) {
            buid = bean.getBuid();
            unitName.setText(bean.getUnitName());
            // With no credit code, the unit's no-code description goes into desc and a fixed label
            // replaces the code; otherwise desc keeps its layout text.
            if (TextUtils.isEmpty(bean.getCreditCode())) {
                desc.setText(bean.getNoCodeDesc());
                unitCode.setText("无独立信用代码");
            } else {
                unitCode.setText(bean.getCreditCode());
            }

            name.setText(bean.getContactName());
            tel.setText(bean.getContactMobile());
            cityName.setText(bean.getCityStationName());
            // auditStatus is a string and must parse as an integer. A value outside 0 to 2 matches
            // no case and leaves the panels as the layout set them.
            int status = Integer.valueOf(bean.getAuditStatus());
            switch (status) {
                //审核中
                case 0:
                    no_passed.setVisibility(View.GONE);
                    passed.setVisibility(View.GONE);
                    audit_ing.setVisibility(View.VISIBLE);
                    break;
                //通过审核
                case 1:
                    no_passed.setVisibility(View.GONE);
                    passed.setVisibility(View.VISIBLE);
                    audit_ing.setVisibility(View.GONE);
                    break;
                //未通过审核
                case 2:
                    no_passed.setVisibility(View.VISIBLE);
                    passed.setVisibility(View.GONE);
                    audit_ing.setVisibility(View.GONE);
                    // Only the rejected state shows a reason, and it is prefixed with a fixed
                    // label.
                    no_passed_desc.setText("驳回原因:" + bean.getDescription());
                    break;
            }
            // Owners get no exit button and any other non-null role sees it; a null role leaves
            // the button's layout visibility unchanged.
            if (bean.getRole() != null) {
                Log.i("TAG", "getRole: " + bean.getRole());
                if (bean.getRole().equals("owner")) {
                    to_organizationOv.setVisibility(View.GONE);
                } else {
                    to_organizationOv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BasePresenter registerPresenter() {
        purchasingListPresent = new PurchasingListPresent(this, this);
        return purchasingListPresent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.to_organization:
                Intent intent = new Intent(mContext, OrganizationActivity.class);
                Bundle bundle = new Bundle();
                // buid is sent as an int here, so it must be numeric; OrganizationActivity
                // receives it together with the unit name.
                bundle.putInt("buid", Integer.valueOf(bean.getBuid()));
                bundle.putString("name", bean.getUnitName());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.re_submit_tv:
                // A pending audit in the list blocks resubmission. Otherwise the editor opens with
                // this bean and this screen closes, so going back from the editor skips this
                // screen.
                if (canAddPurchasing) {
                    Intent intent1 = new Intent(mContext, AddPurchasingActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("purchasing", bean);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                    finish();
                } else {
                    ToastUtils.toast(mContext, "您存在待审核单未处理，请稍后再试");
                }
                break;
            case R.id.to_organization_ov:
                if (buid != null) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    View view1 = getLayoutInflater().inflate(R.layout.purachaing_dialog_item, null);
                    dialogSure = view1.findViewById(R.id.dialog_sure);
                    dialogOver = view1.findViewById(R.id.dialog_over);
                    // A transparent window background lets the inflated layout supply its own
                    // shape.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();
                    // The content view is set after show() because AlertDialog installs its own
                    // content when first shown, which would replace a view set earlier.
                    alertDialog.setContentView(view1);
                    dialogSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm-cancel button only closes the dialog, with no request.
                            alertDialog.cancel();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialogOver.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The exit request is sent before the dialog closes; the outcome comes
                            // back later through onGetExit or onGetEr.
                            purchasingListPresent.requestExit(buid);
                            alertDialog.cancel();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                break;
        }
        // Every click, whichever branch ran, is reported to the Sensors Data tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    public void onGetPurchasingList(List<PurchasingListBean> purchasingListBeanList) {

    }

    @Override
    public void onGetExit(String s) {
        // After a successful exit, the list position is returned; PurchasingListActivity reloads
        // its list when it finds the "result" key.
        Toast.makeText(mContext, "退出成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("result", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetEr(String s) {
        // Concatenation always yields a String, so a null message shows as the text "null".
        Toast.makeText(mContext, "" + s, Toast.LENGTH_SHORT).show();
    }
}
