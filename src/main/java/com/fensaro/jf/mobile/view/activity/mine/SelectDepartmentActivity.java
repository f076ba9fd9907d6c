/*
 * Presents a drill-down picker of departments with a breadcrumb row above the list. The root level
 * is built locally from Intent extras as a single whole-company row. Each tap on a row asks
 * ClassificationPresent for the next level, and onGetClassificationList appends the pending name
 * in newName to titleList and refreshes both adapters. titleList doubles as the navigation depth:
 * the back arrow, the back key and breadcrumb taps all trim it and re-request the matching level
 * through departmentList, departmentOne and departmentTwo. A final choice from
 * SelectDepartmentAdapter is posted as a sticky EventBus event and the screen closes.
 */
package com.fensaro.jf.mobile.view.activity.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ClassificationListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ClassificationSearchBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestClassificationListBean;
import com.fensaro.jf.mobile.present.contract.ClassificationContract;
import com.fensaro.jf.mobile.present.request.present.ClassificationPresent;
import com.fensaro.jf.mobile.view.adapter.organization.OrganTitleAdapter;
import com.fensaro.jf.mobile.view.adapter.organization.SelectDepartmentAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectDepartmentActivity extends BaseMvpActivity implements ClassificationContract.View {
    private ImageView titleBack;
    private TextView titleText;
    private RecyclerView selectDepartmentTitleRv;
    private RecyclerView selectDepartmentListRv;

    private ClassificationPresent classificationPresent;
    private SelectDepartmentAdapter selectDepartmentAdapter; //部门列表Adapter
    private List<ClassificationListBean.DepartmentItemsBean> departmentItemsList; //部门列表
    /**
     * Its size is the current depth: 1 at the root, 2 after the whole-company row, 3 after a first
     * department. The back handlers branch on that size.
     */
    private List<String> titleList; //标题集合
    private OrganTitleAdapter organTitleAdapter; //标题Adapter
    /**
     * Set just before a row request and read in onGetClassificationList, where a non-null,
     * non-empty value is appended to titleList; the breadcrumb and back paths clear it so that
     * re-requesting a level adds no title.
     */
    private String newName = null; //点击部门后返回的部门名称
    private String currentClassificationName; //当前公司名称
    private String departmentName;   //在主页面已选中的部门名称
    /**
     * Recorded only when a row is tapped while titleList holds two titles, so that departmentTwo
     * can later re-request that same list by parent id.
     */
    private int idNew;  //点击部门后返回的部门id
    private int requestDepartmentParamenter; //请求部门列表参数
    private int allPersonnelNumber;

    @Override
    protected BasePresenter registerPresenter() {
        // Kept in a field so row taps and back navigation can issue requests, and also returned to
        // the base class.
        classificationPresent = new ClassificationPresent(this, this);
        return classificationPresent;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_department;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps run in dependency order: views before the lists that set the title text, lists
        // before the adapters that wrap them, and adapters before the listeners registered on
        // them.
        initView();
        initList();
        initAdapter();
        initData();
        initOnclick();
    }

    private void initView() {
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        selectDepartmentTitleRv = (RecyclerView) findViewById(R.id.select_department_title_rv);
        selectDepartmentListRv = (RecyclerView) findViewById(R.id.select_department_list_rv);
    }

    /**
     * 初始化集合
     */
    private void initList() {
        titleText.setText("选择部门");
        // The launching Intent must carry extras; without them getExtras() returns null and the
        // reads below throw.
        Bundle extras = this.getIntent().getExtras();  //获取数据
        departmentName = extras.getString("departmentName");
        requestDepartmentParamenter = extras.getInt("requestDepartmentParamenter");
        currentClassificationName = extras.getString("currentClassificationName");
        allPersonnelNumber = extras.getInt("allPersonnelNumber");
        Log.i("TAG", "initList: "+allPersonnelNumber);
        titleList = new ArrayList<>();
        titleList.add("首页");

        // The root list holds one row made from the company name and headcount extras, so
        // departmentList can show it again without a network call.
        departmentItemsList = new ArrayList<>();
        //添加"全公司";
        departmentItemsList.add(new ClassificationListBean.DepartmentItemsBean(allPersonnelNumber, currentClassificationName));
    }

    /**
     * 初始化RecyclerView Adapter
     */
    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        selectDepartmentTitleRv.setLayoutManager(linearLayoutManager);
        organTitleAdapter = new OrganTitleAdapter(titleList, this);
        selectDepartmentTitleRv.setAdapter(organTitleAdapter);

        selectDepartmentListRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the department already chosen on the previous screen.
        selectDepartmentAdapter = new SelectDepartmentAdapter(this, departmentName);
        selectDepartmentListRv.setAdapter(selectDepartmentAdapter);
    }

    private void initData() {
        // Shows the local root; the second argument is 0 here, while responses pass
        // titleList.size().
        selectDepartmentAdapter.upData(departmentItemsList, 0);
    }

    private void initOnclick() {
        titleBack.setOnClickListener((v) -> {
            // Back steps up one level by trimming to size minus one titles. For example, four
            // titles go through departmentTwo(2), which keeps three and re-requests the idNew
            // list. With one title the screen closes, and with five or more no case matches.
            int size = titleList.size();
            switch (size) {
                case 1:
                    finish();
                    break;
                case 2:
                    departmentList(0);
                    break;
                case 3:
                    departmentOne(1);
                    break;
                case 4:
                    departmentTwo(2);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        selectDepartmentAdapter.setOnSelectClickListener(new SelectDepartmentAdapter.OnSelectClickListener() {
            @Override
            public void OnSelectData(int position, String departmentName) {
                RequestClassificationListBean requestClassificationListBean = new RequestClassificationListBean();
                //如果position==0点击了页面中的0号position的全公司条目
                if (position == 0) {
                    newName = currentClassificationName;
                    requestClassificationListBean.setBuid(requestDepartmentParamenter);
                } else {
                    // The position is kept only at depth two, because departmentTwo needs it to
                    // rebuild the third level. For example, at ["首页", company], tapping position 5
                    // sets idNew to 5 and requests parent id 5; the response then makes three
                    // titles.
                    if (titleList.size() == 2) {
                        idNew = position;
                    }
                    newName = departmentName;
                    requestClassificationListBean.setParentId(position);
                }
                classificationPresent.requestClassificationList(requestClassificationListBean);
            }
        });

        //点击标题进行跳转
        organTitleAdapter.setOnclickTitle(new OrganTitleAdapter.OnclickTitle() {
            @Override
            public void onPosition(int position) {
                // Tapping the crumb that is already last does nothing; otherwise the titles are
                // trimmed to that crumb and its level is reloaded. Index 3 or higher has no case.
                switch (position) {
                    case 0:
                        if (titleList.size()!=1) {
                            departmentList(position);
                        }
                        break;
                    case 1:
                        if (titleList.size()!=2){
                            departmentOne(position);
                        }
                        break;
                    case 2:
                        if (titleList.size()!=3) {
                            departmentTwo(position);
                        }
                        break;
                }
            }
        });

        selectDepartmentAdapter.setOnSelectDepartmentAdapter(new SelectDepartmentAdapter.OnDepartmentClickListener() {
            @Override
            public void OnDepartmentData(List<String> selectDepartmentList) {
                // 发送选择的部门名称数据
                EventBus.getDefault().postSticky(selectDepartmentList);
                // A sticky post keeps the list in EventBus, so a subscriber that registers after
                // this activity finishes still receives it.
                finish();
            }
        });
    }


    /**
     * 点击标题0处进行逻辑判断
     */
    private void departmentList(int position) {
        //全公司的数据
        selectDepartmentAdapter.upData(departmentItemsList, 0);
        // Restores the local root without a request and keeps only the first crumb; clearing
        // newName keeps the next response from adding a title.
        String title = titleList.get(position);
        titleList.clear();
        titleList.add(title);
        organTitleAdapter.upData(titleList);
        newName = null;
    }

    /**
     * 点击标题1处进行逻辑判断
     */
    private void departmentOne(int position) {
        // Requests the top level by buid again and keeps the first two crumbs. newName is cleared
        // after the call, which relies on the response arriving after this method returns, so the
        // list is replaced without a third title being added.
        RequestClassificationListBean requestClassificationListBean = new RequestClassificationListBean();
        requestClassificationListBean.setBuid(requestDepartmentParamenter);
        classificationPresent.requestClassificationList(requestClassificationListBean);
        String title = titleList.get(0);
        String title1 = titleList.get(position);
        titleList.clear();
        titleList.add(title);
        titleList.add(title1);
        organTitleAdapter.upData(titleList);
        newName = null;
    }

    /**
     * 点击标题2处进行逻辑判断
     */
    private void departmentTwo(int position) {
        // Re-requests the list under idNew, the department picked at depth two, and keeps the
        // first three crumbs. For example, ["首页", company, A, B] becomes ["首页", company, A].
        RequestClassificationListBean requestClassificationListBean = new RequestClassificationListBean();
        requestClassificationListBean.setParentId(idNew);
        classificationPresent.requestClassificationList(requestClassificationListBean);
        String title = titleList.get(0);
        String title1 = titleList.get(1);
        String title2 = titleList.get(position);
        titleList.clear();
        titleList.add(title);
        titleList.add(title1);
        titleList.add(title2);
        organTitleAdapter.upData(titleList);
        newName = null;
    }

    /**
     * 按下了返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back arrow. Returning true consumes the key, so default back handling never
        // finishes the activity, even at depths with no matching case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int size = titleList.size();
            switch (size) {
                case 1:
                    finish();
                    break;
                case 2:
                    departmentList(0);
                    break;
                case 3:
                    departmentOne(1);
                    break;
                case 4:
                    departmentTwo(2);
                    break;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onGetClassificationList(ClassificationListBean classificationListBean) {
        hideL();
        // Appending before upData makes titleList.size() the new depth passed to the adapter; for
        // example, a tap at the root yields 2.
        if (newName != null && !newName.equals("")) {
            titleList.add(newName);
            organTitleAdapter.upData(titleList);
        }
        selectDepartmentAdapter.upData(classificationListBean.getDepartmentItems(), titleList.size());
        // Scrolls the breadcrumb so the newest crumb is visible.
        selectDepartmentTitleRv.scrollToPosition(titleList.size() -1);
    }

    @Override
    public void onGetClassificationSearchList(List<ClassificationSearchBean> list) {
        hideL();
    }

    @Override
    public void onSearchError(String error) {
        hideL();
    }

    @Override
    public void onListError(String classificationListErr) {
        // Search results and both error callbacks only hide loading. The list and titles stay as
        // they were, and newName keeps its pending value, so the next successful response appends
        // it.
        hideL();
    }

    @Override
    public void onCompile(String compile) {

    }

    @Override
    public void onCompileError(String compileError) {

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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }
}
