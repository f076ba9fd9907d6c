/*
 * Browses one organization's departments as a drill-down list, with a breadcrumb of names and a
 * name search. The extras give the organization id and the root name, and every list request goes
 * through classificationPresent. Each reply lands in onGetClassificationList, which appends any
 * pending titleName to titleList and refreshes both adapters. Tapping a department stores its name
 * in titleName and requests its children. Breadcrumb taps, the title back arrow and the back key
 * trim titleList through departmentList or departmentOne, which clear titleName so the reply adds
 * no entry. A String event from the event bus refreshes either the search or the root list.
 */
package com.fensaro.jf.mobile.view.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.fensaro.jf.mobile.view.adapter.organization.ClassificationSearchAdapter;
import com.fensaro.jf.mobile.view.adapter.organization.OrganClassificationAdapter;
import com.fensaro.jf.mobile.view.adapter.organization.OrganTitleAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrganizationActivity extends BaseMvpActivity implements ClassificationContract.View {
    /**
     * Organization id from the "buid" extra. It is sent with every list and search request and
     * handed to both adapters, and it stays 0 when the intent has no extras.
     */
    private int requestDepartmentParamenter;
    private ImageView titleBack;
    private TextView titleText;
    private EditText organSearchEdtText;
    private ImageView organSearchDeleteImg;
    private TextView organSearchCancelTv;
    private RecyclerView organTitleRv;
    private RecyclerView organClassificationRv;
    private ClassificationPresent classificationPresent;
    private OrganTitleAdapter organTitleAdapter;
    private OrganClassificationAdapter organClassificationAdapter;
    /**
     * Root name from the "name" extra. It is the first breadcrumb entry and the title that
     * departmentList restores.
     */
    private String currentClassificationName;
    /**
     * Breadcrumb names from the root down: index 0 is the root, index 1 the second-level
     * department and index 2 the third. Its size decides what back and breadcrumb taps do.
     */
    private List<String> titleList;
    private LinearLayout organAllLinear;
    private LinearLayout organSearchLinear;
    private RecyclerView classificationSearchRv;
    private ClassificationSearchAdapter classificationSearchAdapter;
    /**
     * Name of the department just tapped, waiting for its list reply. onGetClassificationList
     * appends it to titleList when it is non-empty, and departmentList and departmentOne set it to
     * null so a reply for going back adds nothing.
     */
    private String titleName;
    /**
     * Taken from each list reply and passed to the adapters; the search adapter also receives
     * role.
     */
    private String role;
    private int totalMember;
    /**
     * Id of the second-level department, recorded only when a department is tapped while titleList
     * holds just the root. departmentOne uses it as the parent id to reload that level.
     */
    private int idNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so getCompiles runs only
        // between the two.
        EventBus.getDefault().register(this);
        // Order matters: initList fills the id, root name and titleList that initAdapter hands to
        // the adapters, and initOnclick sets listeners on those adapters.
        initView();
        initList();
        initAdapter();
        initData();
        initOnclick();
    }

    private void initView() {
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        organSearchEdtText = (EditText) findViewById(R.id.organ_search_edt_text);
        organSearchDeleteImg = (ImageView) findViewById(R.id.organ_search_delete_img);
        organSearchCancelTv = (TextView) findViewById(R.id.organ_search_cancel_tv);
        organTitleRv = (RecyclerView) findViewById(R.id.organ_title_rv);
        organClassificationRv = (RecyclerView) findViewById(R.id.organ_classification_rv);
        organAllLinear = (LinearLayout) findViewById(R.id.organ_all_linear);
        organSearchLinear = (LinearLayout) findViewById(R.id.organ_search_linear);
        classificationSearchRv = (RecyclerView) findViewById(R.id.classification_search_rv);
    }

    private void initList() {
        titleList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // Without extras the id stays 0 and the name null, so no title is set and titleList starts
        // empty.
        if (bundle != null) {
            requestDepartmentParamenter = bundle.getInt("buid");
            currentClassificationName = bundle.getString("name");
        }
        if (!TextUtils.isEmpty(currentClassificationName)) {
            titleText.setText(currentClassificationName);
            titleList.add(currentClassificationName);
        }
    }

    private void initAdapter() {
        LinearLayoutManager titleLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        organTitleRv.setLayoutManager(titleLayoutManager);
        organTitleAdapter = new OrganTitleAdapter(titleList, this);
        organTitleRv.setAdapter(organTitleAdapter);

        classificationSearchRv.setLayoutManager(new LinearLayoutManager(this));
        classificationSearchAdapter = new ClassificationSearchAdapter(currentClassificationName, requestDepartmentParamenter, this);
        classificationSearchRv.setAdapter(classificationSearchAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        organClassificationRv.setLayoutManager(linearLayoutManager);
        // Created here, but attached to organClassificationRv only when a list reply arrives.
        organClassificationAdapter = new OrganClassificationAdapter(this, requestDepartmentParamenter, currentClassificationName);
    }

    private void initData() {
        // Requests the root level by setting only the id and no parent id. classificationPresent
        // is assigned only in registerPresenter, which must have run before this point.
        RequestClassificationListBean requestClassificationListBean = new RequestClassificationListBean();
        requestClassificationListBean.setBuid(requestDepartmentParamenter);
        classificationPresent.requestClassificationList(requestClassificationListBean);
    }

    private void initOnclick() {
        organClassificationAdapter.setOnHaveClickListener(new OrganClassificationAdapter.OnHaveClickListener() {
            @Override
            public void OnData(int jgid, String name, int membersSize) {
                // Requests the children of the tapped department and leaves the breadcrumb alone,
                // since the reply adds titleName. Example: with titleList ["Root"], tapping jgid
                // 12 "Sales" sets idNew to 12 and the reply gives ["Root","Sales"]. Tapping jgid
                // 30 "East" next leaves idNew at 12 and gives three entries.
                titleText.setText(name);
                RequestClassificationListBean requestClassificationListBean = new RequestClassificationListBean();
                requestClassificationListBean.setBuid(requestDepartmentParamenter);
                requestClassificationListBean.setParentId(jgid);
                classificationPresent.requestClassificationList(requestClassificationListBean);
                titleName = name;
                if (titleList.size() == 1) {
                    idNew = jgid;
                }

            }
        });

        organTitleAdapter.setOnclickTitle(new OrganTitleAdapter.OnclickTitle() {
            @Override
            public void onPosition(int position) {
                // Position 0 returns to the root and position 1 to the second level. Tapping the
                // last entry, the level already shown, does nothing.
                switch (position) {
                    case 0:
                        if (titleList.size() != 1) {
                            departmentList(position);
                        }
                        break;

                    case 1:
                        if (titleList.size() != 2) {
                            departmentOne(position);
                        }
                        break;
                }

            }
        });

        organSearchEdtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text, whether typed away, by the delete icon or by cancel, hides
                // the icon and the search panel and shows the department list again. Typing only
                // shows the icon; the search itself starts from the keyboard action.
                if (TextUtils.isEmpty(s)) {
                    organSearchDeleteImg.setVisibility(View.GONE);
                    organAllLinear.setVisibility(View.VISIBLE);
                    organSearchLinear.setVisibility(View.GONE);
                } else {
                    organSearchDeleteImg.setVisibility(View.VISIBLE);

                }
            }
        });

        organSearchDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                organSearchEdtText.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        organSearchEdtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled and consumed, and false leaves other
                // actions to default handling. Empty text gets a toast and sends no request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchName = v.getText().toString();
                    if (!TextUtils.isEmpty(searchName)) {
                        classificationPresent.requestClassificationSearch(requestDepartmentParamenter, searchName);
                        organAllLinear.setVisibility(View.GONE);
                        organSearchCancelTv.setVisibility(View.VISIBLE);
                        organSearchLinear.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        organSearchCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged, which hides the delete icon.
                organSearchEdtText.setText("");
                organAllLinear.setVisibility(View.VISIBLE);
                organSearchCancelTv.setVisibility(View.GONE);
                organSearchLinear.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps up one level: one entry finishes the screen, two returns to the root, and
                // three returns to the second level through idNew.
                switch (titleList.size()) {
                    case 1:
                        finish();
                        break;

                    case 2:
                        departmentList(0);
                        break;

                    case 3:
                        departmentOne(1);
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key walks up the breadcrumb the same way as the title back arrow,
        // instead of always finishing. True is returned for the back key; other keys go to the
        // default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (titleList.size()) {
                case 1:
                    finish();
                    break;

                case 2:
                    departmentList(0);
                    break;

                case 3:
                    departmentOne(1);
                    break;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Receives every String event posted on the default bus while registered;
     * OrganizationCompileActivity posts "1" after a save. With text in the search box the search
     * runs again and its panel is shown. Otherwise the list resets to the root and the breadcrumb
     * to its first entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCompiles(String positon) {
        if (positon != null) {
            String s = organSearchEdtText.getText().toString();
            if (s != null && !s.equals("")) {
                classificationPresent.requestClassificationSearch(requestDepartmentParamenter, s);
                organAllLinear.setVisibility(View.GONE);
                organSearchCancelTv.setVisibility(View.VISIBLE);
                organSearchLinear.setVisibility(View.VISIBLE);
            } else {
                departmentList(0);
            }

        }
    }

    /**
     * Reloads the root level and cuts titleList down to the entry at position, which callers pass
     * as 0. titleName is cleared so the reply appends nothing. titleList must have an entry at
     * position, or get throws.
     */
    private void departmentList(int position) {
        RequestClassificationListBean requestClassificationListBean1 = new RequestClassificationListBean();
        requestClassificationListBean1.setBuid(requestDepartmentParamenter);
        classificationPresent.requestClassificationList(requestClassificationListBean1);
        titleText.setText(currentClassificationName);
        String s = titleList.get(position);
        titleList.clear();
        titleList.add(s);
        organTitleAdapter.upData(titleList);
        titleName = null;
    }

    /**
     * Reloads the second level with idNew as the parent and keeps entries 0 and position; callers
     * pass 1. Example: ["Root","Sales","East"] becomes ["Root","Sales"], the title shows "Sales",
     * and the list is requested with parent idNew.
     */
    private void departmentOne(int position) {
        Log.i("TAG", "departmentOne: " + idNew);
        RequestClassificationListBean requestClassificationListBean1 = new RequestClassificationListBean();
        requestClassificationListBean1.setBuid(requestDepartmentParamenter);
        requestClassificationListBean1.setParentId(idNew);
        classificationPresent.requestClassificationList(requestClassificationListBean1);
        String s = titleList.get(0);
        String s1 = titleList.get(position);
        titleText.setText(s1);
        titleList.clear();
        titleList.add(s);
        titleList.add(s1);
        organTitleAdapter.upData(titleList);
        titleName = null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_organization;
    }

    @Override
    protected BasePresenter registerPresenter() {
        // The presenter gets this activity as its view and is kept in classificationPresent for
        // the request calls.
        classificationPresent = new ClassificationPresent(OrganizationActivity.this, this);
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
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * Event-bus registration is done by hand in onCreate and onDestroy.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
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
    public void onListError(String msg) {

    }

    @Override
    public void onCompile(String s) {

    }

    @Override
    public void onCompileError(String msg) {

    }

    @Override
    public void onSearchError(String msg) {

    }

    /**
     * Runs for every list reply, whether it comes from a tap, a breadcrumb step, back or an event
     * refresh. titleName is appended before the adapters are updated, so the breadcrumb and the
     * list agree.
     */
    @Override
    public void onGetClassificationList(ClassificationListBean classificationListBean) {
        role = classificationListBean.getRole();
        totalMember = classificationListBean.getTotalMember();
        // Setting the adapter on every reply is what attaches it the first time.
        organClassificationRv.setAdapter(organClassificationAdapter);
        if (titleName != null && !titleName.equals("")) {
            titleList.add(titleName);
            organTitleAdapter.upData(titleList);
        }
        organClassificationAdapter.upData(classificationListBean.getDepartmentItems(), classificationListBean.getMemberInfos(), titleList, role, totalMember);
        // Calls hideL after 300 ms. java.util.Timer runs the task on its own background thread,
        // and cancelling inside run ends that thread after its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                hideL();
                timer.cancel();
            }
        }, 300);

        // Scrolls the horizontal breadcrumb so that its deepest entry is visible.
        organTitleRv.scrollToPosition(titleList.size() - 1);
    }

    @Override
    public void onGetClassificationSearchList(List<ClassificationSearchBean> classificationSearchBean) {
        // Reuses role from the latest list reply, so it is null before any list reply has arrived.
        classificationSearchAdapter.upData(classificationSearchBean, role);
        hideL();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
