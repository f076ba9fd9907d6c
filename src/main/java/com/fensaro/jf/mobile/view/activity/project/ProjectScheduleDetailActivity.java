/*
 * Shows a project's schedule tasks, switching between a lagging-only view and an all-tasks view
 * with a radio group. onCreate reads projectId and serviceId from the extras, wires the views and
 * requests the lagging view. Each radio change clears the list, records the mode in source and
 * requests again, passing "1" for lagging and an empty string for all. The response fills in the
 * date and the project name as the title, copies the bias threshold onto every task and hands the
 * tasks plus source to the adapter. A description banner stays hidden once closed, through a
 * stored preference.
 */
package com.fensaro.jf.mobile.view.activity.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectSchedule;
import com.fensaro.jf.mobile.present.contract.ProjectScheduleContract;
import com.fensaro.jf.mobile.present.request.present.ProjectSchedulePresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.adapter.project.ProjectScheduleAdapter;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class ProjectScheduleDetailActivity extends BaseMvpActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ProjectScheduleContract.View {
    private ImageView titleBack;
    private RadioGroup projectRadioGroup;
    private RecyclerView projectRecycler;
    private ProjectScheduleAdapter adapter;
    private ProjectSchedulePresenter projectSchedulePresenter;
    /**
     * Stays null unless the extra is non-empty, so an empty projectId string is sent as null.
     */
    private String projectId=null;
    private TextView titleTv;
    private RadioButton offsetRadio,allRadio;
    /**
     * The "-1" default is replaced in onCreate by the extra's value, even when that extra is
     * absent.
     */
    private String serviceId="-1";
    private int source=0; //0:展示滞后的进度 1:展示所有进度
    private TextView currentDate;
    private LinearLayout desc_layout;
    private TextView close_desc;


    /**
     * The presenter is created here if it does not exist yet. The "1" filter matches the default
     * source of 0, so the first load shows the lagging view.
     */
    private void initData() {
        if (projectSchedulePresenter == null) {
            projectSchedulePresenter = new ProjectSchedulePresenter(this, this);
        }


        projectSchedulePresenter.requestProjectSchedule(projectId,serviceId,"1");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.project_schedule_list;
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
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        CommonUtil.setStatusBarColor(this,R.color.white,true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // TextUtils.isEmpty covers both null and "", so either leaves projectId null.
        if (!TextUtils.isEmpty(bundle.getString("projectId"))) {
            projectId = bundle.getString("projectId");
        }
        // Unlike projectId, this value is taken as is, with no emptiness check.
        serviceId=bundle.getString("serviceId");

        currentDate=findViewById(R.id.currentDate);

        desc_layout = (LinearLayout) findViewById(R.id.desc_layout);
        close_desc = (TextView) findViewById(R.id.close_desc);
        // onClick has no case for desc_layout, so taps on the banner body only reach the analytics
        // call.
        desc_layout.setOnClickListener(this);
        close_desc.setOnClickListener(this);
        // The banner is shown until the stored flag becomes true, and only the close_desc tap sets
        // that flag.
        if (!SharedPreferencesUtil.getDynamicDesc()) {
            desc_layout.setVisibility(View.VISIBLE);
        } else {
            desc_layout.setVisibility(View.GONE);
        }

        titleBack = findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);
        projectRadioGroup = (RadioGroup) findViewById(R.id.projectRadioGroup);
        projectRadioGroup.setOnCheckedChangeListener(this);
        titleTv=findViewById(R.id.title_text);
        offsetRadio=findViewById(R.id.offsetRadio);
        allRadio=findViewById(R.id.allRadio);

        projectRecycler = findViewById(R.id.projectRecycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        projectRecycler.setLayoutManager(manager);
        adapter = new ProjectScheduleAdapter(this);
        projectRecycler.setAdapter(adapter);

        // The request goes out last, after currentDate, titleTv and the adapter are bound, because
        // the response callback writes into all three.
        initData();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Both a logout event and a user-info event trigger the same reload with the current
        // projectId and serviceId.
        if (eventCenter.getEventCode() == Constants.EVENT_BUS_LOGIN_OUT_SUCCESS){
            initData();
        }else if (eventCenter.getEventCode() == Constants.EVENT_BUS_GET_USERINFO_SUCCESS){
            initData();
        }
    }

    @Override
    protected BasePresenter registerPresenter() {
        projectSchedulePresenter = new ProjectSchedulePresenter(this, this);
        return projectSchedulePresenter;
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
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }


    @Override
    public void onClick(View v) {
        // Only back and close_desc act here. Closing the banner saves the flag first, so the
        // banner stays hidden on later visits.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.close_desc:
                SharedPreferencesUtil.saveDynamicDesc(true);
                desc_layout.setVisibility(View.GONE);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.offsetRadio:
                offsetRadio.setTextAppearance(R.style.txt_bold);
                allRadio.setTextAppearance(R.style.txt_normal);
                source=0;
                    // The list is cleared before the request, so rows from the previous mode
                    // disappear while the new response is pending.
                    adapter.clearAll();
                    if (projectSchedulePresenter == null) {
                        projectSchedulePresenter = new ProjectSchedulePresenter(this, this);
                    }
                    projectSchedulePresenter.requestProjectSchedule(projectId,serviceId,"1");
                break;

            case R.id.allRadio:
                offsetRadio.setTextAppearance(R.style.txt_normal);
                allRadio.setTextAppearance(R.style.txt_bold);
                source=1;
                    adapter.clearAll();
                    if (projectSchedulePresenter == null) {
                        projectSchedulePresenter = new ProjectSchedulePresenter(this, this);
                    }
                    // An empty filter asks for all progress, the counterpart of "1" for the
                    // lagging view.
                    projectSchedulePresenter.requestProjectSchedule(projectId,serviceId,"");
                break;
        }
        // Every checked change is reported, including ids outside the two cases.
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup,i);
    }

    @Override
    public void onGetProjectSchedule(ProjectSchedule bean) {
        // A null response is ignored, so the list keeps whatever it held; after a tab change it
        // stays cleared.
        if (bean!=null){
            currentDate.setText(bean.getCurrentDate());
            titleTv.setText(bean.getProjectName());
            List<ProjectSchedule.TaskBean> taskList = bean.getTaskList();
            // The same project-level threshold is copied onto every task before display, so each
            // row carries it itself.
            for (ProjectSchedule.TaskBean task:taskList){
                task.setThreshold(bean.getBlasThreshold());
            }
            // source goes along with the list, so the adapter knows which of the two modes it is
            // showing.
            adapter.setDataList(taskList,source);
        }
    }
}
