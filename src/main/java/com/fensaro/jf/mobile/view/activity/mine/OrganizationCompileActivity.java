/*
 * Edits which department one member belongs to. The launching intent supplies the member's name,
 * role, current department, member id and organization details, which are shown at once. The
 * department row opens SelectDepartmentActivity, and the choice comes back as a List event caught
 * by getSelectDepartment, which sets the shown name and departmentId. Save sends a compile request
 * through classificationPresent only when a different department was chosen. On success, onCompile
 * posts a sticky "1" on the event bus and closes the screen.
 */
package com.fensaro.jf.mobile.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ClassificationListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ClassificationSearchBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCompilesBean;
import com.fensaro.jf.mobile.present.contract.ClassificationContract;
import com.fensaro.jf.mobile.present.request.present.ClassificationPresent;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrganizationCompileActivity extends BaseMvpActivity implements ClassificationContract.View {
    private ImageView titleBack;
    private TextView titleText;
    private TextView compileNameTv;
    private TextView compileRoleNameTv;
    private LinearLayout compileDepartmentLl;
    private TextView compileTitleTv;
    private Button compileSaveBt;
    private String userName;
    private String roleName;
    private String departmentName;
    private int requestDepartmentParamenter;
    private String currentClassificationName;
    private int allPersonnelNumber;
    /**
     * Member id parsed from the "jfid" string extra; it stays 0 when that extra is missing.
     */
    private int jfidI;
    /**
     * Id of the chosen department as a string. It stays null until a selection event arrives, and
     * Save sends nothing while it is null.
     */
    private String departmentId;
    /**
     * Department ids for the request: an empty array for id 0, otherwise just the chosen id.
     */
    private int[] departmentIdS;
    private ClassificationPresent classificationPresent;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_organization_compile;
    }

    @Override
    protected BasePresenter registerPresenter() {
        classificationPresent = new ClassificationPresent(OrganizationCompileActivity.this,this);
        return classificationPresent;
    }

    @Override
    protected View getLoadingTargetView() {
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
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

    @Subscribe
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so getSelectDepartment can take the selection
        // while this screen exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initOnclick();
    }

    private void initView() {
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        compileNameTv = (TextView) findViewById(R.id.compile_name_tv);
        compileRoleNameTv = (TextView) findViewById(R.id.compile_role_name_tv);
        compileDepartmentLl = (LinearLayout) findViewById(R.id.compile_department_ll);
        compileTitleTv = (TextView) findViewById(R.id.compile_title_tv);
        compileSaveBt = (Button) findViewById(R.id.compile_save_bt);
    }

    private void initData() {
        titleText.setText("编辑成员");
        // The intent must carry extras, because getExtras() is dereferenced for each key without a
        // null check.
        userName = getIntent().getExtras().getString("userName");
        roleName = getIntent().getExtras().getString("roleName");
        departmentName = getIntent().getExtras().getString("departmentName");
        String jfid = getIntent().getExtras().getString("jfid");
        requestDepartmentParamenter = getIntent().getExtras().getInt("requestDepartmentParamenter");
        currentClassificationName = getIntent().getExtras().getString("currentClassificationName");
        allPersonnelNumber = getIntent().getExtras().getInt("allPersonnelNumber");
        // jfid must be a decimal integer string, or parseInt throws.
        if (jfid != null) {
            jfidI = Integer.parseInt(jfid);
        }
        compileNameTv.setText(userName);
        compileRoleNameTv.setText(roleName);
        compileTitleTv.setText(departmentName);
    }

    private void initOnclick() {
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        compileDepartmentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the organization context and the current department name to the
                // selection screen. The choice returns as an event, not through onActivityResult.
                Intent intent = new Intent(OrganizationCompileActivity.this, SelectDepartmentActivity.class);
                if (departmentName!=null){
                    intent.putExtra("departmentName", departmentName);
                }
                intent.putExtra("requestDepartmentParamenter", requestDepartmentParamenter);
                intent.putExtra("currentClassificationName", currentClassificationName);
                intent.putExtra("allPersonnelNumber", allPersonnelNumber);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        compileSaveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown department still equals the original when nothing new was picked or
                // the same one was picked again; in that case only a toast appears.
                String s = compileTitleTv.getText().toString();
                if (departmentName != null && departmentName.equals(s)){
                    Toast.makeText(mContext, "已在此部门", Toast.LENGTH_SHORT).show();
                }else {
                    // With no selection event departmentId is null and nothing is sent. Example:
                    // selection id "12" gives departmentIdS {12}, and id "0" gives an empty array.
                    if (departmentId!=null){
                        int i = Integer.parseInt(departmentId);
                        // department id 0 means no department
                        if (i==0){
                            departmentIdS = new int[]{};
                        }else {
                            departmentIdS = new int[]{i};
                        }
                        RequestCompilesBean requestCompilesBean = new RequestCompilesBean();
                        requestCompilesBean.setJfid(jfidI);
                        requestCompilesBean.setBuid(requestDepartmentParamenter);
                        requestCompilesBean.setDepartmentId(departmentIdS);
                        classificationPresent.requestCompile(requestCompilesBean);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSelectDepartment(List<String> stringList) {
        if (stringList != null) {
            compileTitleTv.setText(stringList.get(0));
            departmentId = stringList.get(1);
        }
    }

    @Override
    public void onListError(String msg) {

    }

    @Subscribe
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCompile(String s) {
        Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().postSticky("1");
        finish();
    }

    @Override
    public void onCompileError(String msg) {

    }

    @Override
    public void onSearchError(String msg) {

    }

    @Override
    public void onGetClassificationList(ClassificationListBean classificationListBean) {

    }

    @Override
    public void onGetClassificationSearchList(List<ClassificationSearchBean> classificationSearchBean) {

    }
}
