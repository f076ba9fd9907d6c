/*
 * Shows a paged, searchable and sortable list of one project's data files, and opens a picked text
 * file in a viewer once storage permission is granted. The project id from the launching intent
 * seeds a single request bean. Search-box events, the sort button, pull-to-refresh and load-more
 * each change that bean's keyword, sort or page and pass it to the presenter. Each response
 * arrives in onGetProjectDataSearch, which either rebuilds the list from page one or appends rows,
 * then recomputes how many rows remain.
 */
package com.fensaro.jf.mobile.view.activity.project;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.model.WrapperMultiItemEntity;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDataSearchBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectDataSearchBean;
import com.fensaro.jf.mobile.present.contract.ProjectDataSearchContract;
import com.fensaro.jf.mobile.present.request.present.ProjectDataSearchPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.adapter.service.ProjectDataSearchAdapter;
import com.fensaro.jf.mobile.view.custom.SortButton;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ProjectSearchDataActivity extends BaseMvpActivity<ProjectDataSearchPresenter> implements ProjectDataSearchContract.View {

    private View backView;
    //标题View
    private TextView titleView;

    private TextView serviceStudyText;

    private RecyclerView mDataList;
    private EasyRefreshLayout easyRefreshLayout;

    /**
     * Built once in initData and changed in place by every listener, so the last keyword and sort
     * stay in effect for later refreshes, sorts and page loads.
     */
    private RequestProjectDataSearchBean mSearchBean;
    private List<WrapperMultiItemEntity> mList;
    private ProjectDataSearchAdapter adapter;


    /**
     * Starts at MAX_VALUE so load-more is allowed before any response has been counted; after that
     * it is recomputed from each response.
     */
    private int remainCount = Integer.MAX_VALUE;
    /**
     * One-based page number; page 1 means the next response replaces the list, any higher page
     * means it is appended.
     */
    private int lastPageNum = 1;

    private int pageSize = 10;

    /**
     * The file picked last is kept here across the permission request, so
     * onRequestPermissionsResult can still open it.
     */
    private String txtName;
    private String txtUrl;
    private String projectId;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.acticity_project_data_search_layout;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        CommonUtil.setStatusBarColor(ProjectSearchDataActivity.this, R.color.white, true);
        // Read before initData because the request bean is built with this id.
        projectId = getIntent().getStringExtra("projectId");
        // Order matters: initData needs mDataList from initView, and initListener needs the
        // adapter and bean from initData.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        easyRefreshLayout = findViewById(R.id.easylayout_project_datas);
        mDataList = (RecyclerView) findViewById(R.id.rv_project_data_search);
        backView = findViewById(R.id.title_back);
        titleView = findViewById(R.id.title_text);
        titleView.setText("资料");
        serviceStudyText = findViewById(R.id.service_study_text);
        serviceStudyText.setText("");
        mDataList.setLayoutManager(new LinearLayoutManager(this));
        easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
    }

    private void initData() {

        mList = new ArrayList<>();
        // Seeds the list with the type-0 row that every rebuild begins with.
        resetData();

        adapter = new ProjectDataSearchAdapter(mList);
        View emptyView = LayoutInflater.from(this)
                .inflate(R.layout.data_empty_layout, null);
        adapter.setEmptyView(emptyView);

        adapter.setmOnTxtFileClickListener(new ProjectDataSearchAdapter.OnTxtFileClickListener() {
            @Override
            public void onTxtFileClick(String txtUrl, String txtName) {
                ProjectSearchDataActivity.this.txtName = txtName;
                ProjectSearchDataActivity.this.txtUrl = txtUrl;
                getPermission();
            }
        });
        mDataList.setAdapter(adapter);

        // Starts with an empty keyword at page 1; no request is sent from this method.
        mSearchBean = new RequestProjectDataSearchBean(projectId, "", lastPageNum);
    }

    private void resetData() {
        // After this the list holds exactly one type-0 entry.
        mList.clear();
        mList.add(new WrapperMultiItemEntity(0));
    }

    private void initListener() {
        backView.setOnClickListener((view) -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        adapter.setOnKeyBoardSearchKeyClick(new ProjectDataSearchAdapter.OnKeyBoardSearchKeyClickListener() {
            @Override
            public void onClickSearch(String content) {
                // A non-empty submit restarts at page 1; the keyword was already stored by
                // onTextChanged.
                if (!TextUtils.isEmpty(content)) {
                    lastPageNum = 1;
                    mSearchBean.setPageStart(lastPageNum);
                    Log.i("TAG", "onClickSearch: " + lastPageNum + "=" + projectId
                            + "=" + lastPageNum);
                    mPresenter.requestProjectDataSearch(mSearchBean);

                } else {
                    // An empty submit sends no request and shows the type-0 row plus a type-3 row,
                    // the same shape as a result with total 0.
                    resetData();
                    WrapperMultiItemEntity emptyEntity = new WrapperMultiItemEntity<>(3);
                    mList.add(emptyEntity);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTextChanged(String theTextContent) {
                // Each text change stores the keyword and rewinds to page 1, but only text that
                // becomes empty triggers a request; non-empty text waits for submit.
                mSearchBean.setKeyword(theTextContent);
                lastPageNum = 1;
                mSearchBean.setPageStart(lastPageNum);

                if (TextUtils.isEmpty(theTextContent)) {
                    mPresenter
                            .requestProjectDataSearch(mSearchBean);
                }
            }
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // the sort button sits in the list header at position 1
            switch (position) {
                case 1:
                    // Taps cycle the status: UNSELECT goes to DOWN ("desc"), DOWN to UP ("asc"),
                    // UP back to DOWN ("desc"); any other status sends an empty sort. Three taps
                    // from UNSELECT send desc, asc, desc.
                    SortButton btn = ((SortButton) view);
                    String sortparm = "";
                    if (btn.getStatus().equals("UNSELECT")) {
                        btn.setStatus("DOWN");
                        sortparm = "desc";
                    } else {
                        if (btn.getStatus().equals("DOWN")) {
                            btn.setStatus("UP");
                            sortparm = "asc";
                        } else {
                            if (btn.getStatus().equals("UP")) {
                                btn.setStatus("DOWN");
                                sortparm = "desc";
                            } else {
                                sortparm = "";
                            }
                        }
                    }
                    Log.d("sortBtn", "initListener: " + btn.getStatus());
                    // A new sort restarts at page 1 so the response replaces the list.
                    lastPageNum = 1;
                    mSearchBean.setPageStart(lastPageNum);
                    mSearchBean.setSortByUpdateTime(sortparm);
                    mPresenter
                            .requestProjectDataSearch(mSearchBean);
                    break;
            }
        });
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // With rows left the next page is requested; the page number is raised before the
                // response arrives.
                if (remainCount > 0) {
                    lastPageNum++;
                    mSearchBean.setPageStart(lastPageNum);
                    mPresenter.requestProjectDataSearch(mSearchBean);
                } else {
                    // 没有更多数据了
                    easyRefreshLayout.loadNothing();
                    easyRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            easyRefreshLayout.closeLoadView();
                        }
                    }, 1500);
                }
            }

            @Override
            public void onRefreshing() {
                // Refresh keeps the stored keyword and sort and only rewinds the page.
                lastPageNum = 1;
                mSearchBean.setPageStart(lastPageNum);
                mPresenter.requestProjectDataSearch(mSearchBean);
            }
        });
    }

    @Override
    protected ProjectDataSearchPresenter registerPresenter() {
        return new ProjectDataSearchPresenter(this, this);
    }

    @Override
    public void onGetProjectDataSearch(ProjectDataSearchBean listBean) {
        // On page 1 the list is rebuilt: the type-0 row, then either a type-3 empty row when total
        // is 0, or a type-1 header followed by one type-2 row per returned bean.
        if (lastPageNum == 1) {
            mList.clear();
            resetData();
            if (listBean.getTotal() == 0) {
                WrapperMultiItemEntity emptyEntity = new WrapperMultiItemEntity<>(3);
                mList.add(emptyEntity);
                adapter.setNewData(mList);
            } else {
                mList.add(new WrapperMultiItemEntity(1, 1));

                for (ProjectDataSearchBean.ListBean bean : listBean.getList()) {
                    WrapperMultiItemEntity entity = new WrapperMultiItemEntity<>(2, bean);
                    mList.add(entity);
                }
                adapter.setNewData(mList);
            }
            easyRefreshLayout.refreshComplete();

        } else {
            // Later pages append type-2 rows through the adapter without adding another header.
            for (ProjectDataSearchBean.ListBean bean : listBean.getList()) {
                WrapperMultiItemEntity entity = new WrapperMultiItemEntity<>(2, bean);
                adapter.addData(entity);
            }
            easyRefreshLayout.loadMoreComplete();
        }
        Log.d("TAG", "listBean total : " + listBean.getTotal());
        // The 2 subtracted accounts for the type-0 row and the type-1 header, and the result is
        // clamped at 0. Taking the item count as the list's entries: with total 25 and 10 rows per
        // page, page 1 gives 12 items, so 25 - 10 = 15 remain; after page 3 there are 27 items, 0
        // remain, and the next load-more shows the no-more state. With total 0 the two entries
        // give max(0 - 0, 0) = 0.
        remainCount = Math.max(listBean.getTotal() - (adapter.getItemCount() - 2), 0);
    }

    /**
     * Opens the text file viewer once storage permissions are granted, otherwise requests them.
     */
    public void getPermission() {
        // Only the read permission is checked; when it is granted the viewer opens at once.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            gotoTxtViewActivity();

        } else {
            // requestPermissions exists only from API 23, so the call is guarded by SDK version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 200 is the one matched in onRequestPermissionsResult.
                this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE}, 200);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code fall through to the superclass only.
        if (requestCode == 200) {
            // Only the first result decides, which is READ_EXTERNAL_STORAGE because it comes first
            // in the requested array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoTxtViewActivity();
            } else {
                Toast.makeText(mContext, "未开启存储权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void gotoTxtViewActivity() {
        // Passes the file picked last, as stored by the adapter's click callback, under the keys
        // "txtUrl" and "fileName".
        Intent intent = new Intent(this, ViewTextFileActivity.class);
        intent.putExtra("txtUrl", txtUrl);
        intent.putExtra("fileName", txtName);
        startActivity(intent);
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
