/*
 * Shows a paged, searchable list of data items for one segment and opens text files from it. The
 * intent extras segmentId, segmentName and serviceId are read first, then initView, initData and
 * initListener run in that order. One request bean, mRequestSegmentDatabean, holds keyword, page,
 * sort order, data type and service id. The search box, type chips, sort button and
 * pull-to-refresh or load-more each change this bean and resend it through the presenter. Results
 * come back in onGetProjectSegmentData, where lastPageNum decides whether to replace or append.
 * Tapping a text file stores its url and name, checks storage permission, then starts
 * ViewTextFileActivity.
 */
package com.fensaro.jf.mobile.view.activity.project;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectSegmentDataSearchBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectSegmentDataType;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectSegmentDataSearchBean;
import com.fensaro.jf.mobile.present.contract.ProjectSegmDataSearchContract;
import com.fensaro.jf.mobile.present.request.present.ProjectSegmentDataSearchPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.adapter.service.SegmentDataAdapter;
import com.fensaro.jf.mobile.view.adapter.service.SegmentDataTypeAdapter;
import com.fensaro.jf.mobile.view.custom.SortButton;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter reports back through the contract callbacks onGetDataType and
 * onGetProjectSegmentData, which fill the type chips and the main list.
 */
public class ProjectSegmentDataActivity extends BaseMvpActivity<ProjectSegmentDataSearchPresenter> implements ProjectSegmDataSearchContract.View {
    private EasyRefreshLayout easyRefreshLayout;
    private RecyclerView mDataListRV;
    private RecyclerView dataTypeRv;

    private EditText searchEditText;

    private View backView;
    private View iv_data_search_clear;

    private TextView titleView;
    private TextView serviceStudyText;


    private SortButton sortButton;

    private ViewGroup sortViewGroup;//排序方式
    private ViewGroup headSearchViewGroup;//搜索的头部
    private ViewGroup headDataTypeViewGroup;//数据类型的头部


    /**
     * The default "" is overwritten in initViewsAndEvents by getStringExtra, which gives null when
     * the extra is missing; initData sends no request in that case.
     */
    private String segmentId = "";
    /**
     * Replaced by the segmentName extra before initView sets the title text, so this default is
     * not shown even when the extra is absent.
     */
    private String title = "平台需求分析";


    private SegmentDataAdapter dataAdapter;
    private List<ProjectSegmentDataSearchBean.ListBean> dataList;

    private SegmentDataTypeAdapter dataTypeAdapter;
    private List<ProjectSegmentDataType> dataTypeList;
    /**
     * Set from getTypeId of the selected chip; it stays "" when no chip in the adapter data is
     * selected.
     */
    private String dataTypeId;


    /**
     * Page index of the last request; 1 means a fresh query. Each filter change resets it to 1 so
     * the response replaces the list instead of appending to it.
     */
    private int lastPageNum = 1;
    private int pageSize = 10;
    private String keyWord = "";
    private String serviceId;
    /**
     * Integer form of serviceId that is sent in requests; it stays 0 when the extra is absent.
     */
    private int serviceIds;

    /**
     * Starts at Integer.MAX_VALUE so load-more is allowed before any response arrives, then
     * becomes total minus loaded, never below 0.
     */
    private int remainCount = Integer.MAX_VALUE;

    /**
     * Saved on file click so the values survive the asynchronous permission request before
     * gotoTxtViewActivity reads them.
     */
    private String txtUrl;
    private String txtName;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_project_segment_data;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        CommonUtil.setStatusBarColor(this, R.color.white, true);
        // The extras are read before initView and initData because those use title, segmentId and
        // serviceIds.
        segmentId = getIntent().getStringExtra("segmentId");
        title = getIntent().getStringExtra("segmentName");
        serviceId = getIntent().getStringExtra("serviceId");
        if (serviceId != null) {
            // Integer.parseInt throws NumberFormatException on a non-numeric extra; "12" becomes
            // 12.
            serviceIds = Integer.parseInt(serviceId);
        }

        // The order matters: initData sets adapters on views found in initView, and initListener
        // attaches listeners to adapters created in initData.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        easyRefreshLayout = findViewById(R.id.easylayout_project_segment_datas);
        mDataListRV = findViewById(R.id.rv_project_segment_data_search);
        backView = findViewById(R.id.title_back);
        titleView = findViewById(R.id.title_text);
        titleView.setText(title);


        serviceStudyText = findViewById(R.id.service_study_text);
        serviceStudyText.setText("");


        mDataListRV.setLayoutManager(new LinearLayoutManager(this));

        easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);


        // Header layouts are inflated without a parent and added to dataAdapter in initData:
        // search at header index 0, types at 1, and the sort row is later inserted at 2.
        headSearchViewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.segment_data_head_search_layout, null);
        searchEditText = headSearchViewGroup.findViewById(R.id.et_data_search);


        iv_data_search_clear = headSearchViewGroup.findViewById(R.id.iv_data_search_clear);
        iv_data_search_clear.setOnClickListener(view -> {
            searchEditText.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        headDataTypeViewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.segment_data_type_layout, null);
        dataTypeRv = headDataTypeViewGroup.findViewById(R.id.rv_segment_data_type);
        dataTypeRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        //排序回调
        sortViewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.sort_by_time_layout, null);
        sortButton = sortViewGroup.findViewById(R.id.sb_sort_by_time);
        // Cycles UNSELECT to DOWN (desc), DOWN to UP (asc) and UP to DOWN (desc); any other status
        // leaves sortType as "" and sends it as is.
        sortButton.setSortButtonClickListener(view -> {

            String sortType = "";
            if (sortButton.getStatus().equals("UNSELECT")) {
                sortButton.setStatus("DOWN");
                sortType = "desc";
            } else if (sortButton.getStatus().equals("DOWN")) {
                sortButton.setStatus("UP");
                sortType = "asc";
            } else if (sortButton.getStatus().equals("UP")) {
                sortButton.setStatus("DOWN");
                sortType = "desc";
            }
            // The bean exists only after initData has run with a non-null segmentId, so before
            // that taps do nothing.
            if (mRequestSegmentDatabean != null) {

                lastPageNum = 1;
                mRequestSegmentDatabean.setPageStart(lastPageNum);
                mRequestSegmentDatabean.setSortByUpdateTime(sortType);
                mRequestSegmentDatabean.setServiceId(serviceIds);
                mPresenter.requestProjectSegmentData(mRequestSegmentDatabean);
            }
        });


        searchEditText.setEnabled(true);
        searchEditText.setFocusable(true);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit copies the text into the bean, but a request is sent here only when
                // the box becomes empty. Non-empty text waits for the keyboard search action
                // below.
                keyWord = searchEditText.getText().toString();
                if (mRequestSegmentDatabean != null) {
                    mRequestSegmentDatabean.setKeyword(keyWord);
                }

                if (TextUtils.isEmpty(keyWord)){
                    iv_data_search_clear.setVisibility(View.INVISIBLE);
                    if (mRequestSegmentDatabean == null) {
                        return;
                    }

                    // Clearing the box reloads page 1 with no keyword, restoring the unfiltered
                    // list.
                    lastPageNum = 1;
                    keyWord = searchEditText.getText().toString();
                    mRequestSegmentDatabean.setKeyword(keyWord);
                    mRequestSegmentDatabean.setPageStart(lastPageNum);
                    mRequestSegmentDatabean.setServiceId(serviceIds);
                    mPresenter.requestProjectSegmentData(mRequestSegmentDatabean);
                }else {
                    iv_data_search_clear.setVisibility(View.VISIBLE);
                }
            }

        });
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            Log.d("TAG", "initListener:actionId = " + actionId + ",event=" + event);
            // IME_NULL is the action id reported for an Enter key press, so both Enter and the
            // search key start a search.
            if (mRequestSegmentDatabean != null && (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH)) {
                //处理事件
                searchEditText.setFocusable(false);
                // Focus is switched off and made available again 500 ms later.
                searchEditText.postDelayed(() -> {
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                }, 500);

                keyWord = searchEditText.getText().toString();
                mRequestSegmentDatabean.setKeyword(keyWord);

                // For an empty keyword only a redraw happens here, because afterTextChanged
                // already requested the unfiltered list when the box was emptied.
                if (keyWord == null || keyWord.equals("")) {//如果输入框没有输入东西
                    dataAdapter.notifyDataSetChanged();
                } else if (!TextUtils.isEmpty(keyWord)) {
                    lastPageNum = 1;
                    mRequestSegmentDatabean.setPageStart(lastPageNum);
                    mRequestSegmentDatabean.setServiceId(serviceIds);
                    mPresenter.requestProjectSegmentData(mRequestSegmentDatabean);
                } else {
                    dataAdapter.getData().clear();
                    dataAdapter.removeHeaderView(sortViewGroup);
                }

            }
            // Returning true consumes every editor action, including ones that are not handled
            // above.
            return true;
        });
    }


    private void initData() {
        dataList = new ArrayList<>();
        dataTypeList = new ArrayList<>();
        // The adapters start on these list instances; later setNewData calls hand them other
        // lists.
        dataAdapter = new SegmentDataAdapter(this, R.layout.project_data_search_item_layout, dataList);
        dataTypeAdapter = new SegmentDataTypeAdapter(R.layout.segment_data_type_item_layout, dataTypeList);

        dataTypeRv.setAdapter(dataTypeAdapter);

        dataAdapter.addHeaderView(headSearchViewGroup);
        dataAdapter.addHeaderView(headDataTypeViewGroup);
        // Keeps the search and type headers visible alongside the empty view when a query returns
        // nothing, so the user can still change the filters.
        dataAdapter.setHeaderAndEmpty(true);
        dataAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.data_empty_layout, null));
        dataAdapter.setmOnTxtFileClickListener((url, name) -> {
            Log.i("TAG", "onTxtFileClick: " + url);
            txtUrl = url;
            txtName = name;
            getPermission();


        });
        mDataListRV.setAdapter(dataAdapter);
        // With a null segmentId no type or data request is made and mRequestSegmentDatabean stays
        // null, which the null checks in other handlers rely on.
        if (segmentId != null) {
            mPresenter.requestDataType(segmentId,serviceIds);
            // Integer.parseInt throws on a non-numeric segmentId. The bean starts with an empty
            // keyword and page 1.
            mRequestSegmentDatabean = new RequestProjectSegmentDataSearchBean(serviceIds, Integer.parseInt(segmentId),
                    keyWord, lastPageNum);
            mPresenter.requestProjectSegmentData(mRequestSegmentDatabean);

        }
    }

    private void initListener() {
        backView.setOnClickListener(view -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        dataTypeAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {

            // Single selection: every chip is cleared, then the tapped one is marked. For example,
            // tapping index 2 leaves only item 2 selected, and the loop below stops there and
            // takes its type id.
            for (ProjectSegmentDataType projectSegmentDataType : dataTypeList) {
                projectSegmentDataType.setSelect(false);
            }

            dataTypeList.get(i).setSelect(true);
            dataTypeAdapter.setNewData(dataTypeList);
            //TODO 每次点击都给Id赋新值 待优化
            for (ProjectSegmentDataType projectSegmentDataType : dataTypeAdapter.getData()) {
                if (projectSegmentDataType.isSelect()) {
                    dataTypeId = "" + projectSegmentDataType.getTypeId();
                    break;
                } else {
                    dataTypeId = "";
                }
            }


            // A new type filter starts again from page 1, so the response replaces the list.
            mRequestSegmentDatabean.setDataType(dataTypeId);
            lastPageNum = 1;
            mRequestSegmentDatabean.setPageStart(lastPageNum);
            mPresenter.requestProjectSegmentData(mRequestSegmentDatabean);
        });

        dataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Requests the next page while items remain; with total 25 and 20 loaded,
                // remainCount is 5 and page 3 is asked for. Otherwise the footer shows its
                // nothing-more state and closes after 1500 ms.
                if (remainCount > 0 && mRequestSegmentDatabean != null) {
                    lastPageNum += 1;
                    mRequestSegmentDatabean.setPageStart(lastPageNum);
                    mPresenter.requestProjectSegmentData(mRequestSegmentDatabean);
                } else {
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
                // A refresh reloads page 1 and keeps the current keyword, type and sort already
                // set in the bean.
                lastPageNum = 1;
                if (mRequestSegmentDatabean != null) {
                    mRequestSegmentDatabean.setPageStart(lastPageNum);
                }
                mPresenter.requestProjectSegmentData(mRequestSegmentDatabean);
            }
        });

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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected ProjectSegmentDataSearchPresenter registerPresenter() {

        // Assigns mPresenter here as well as returning it.
        mPresenter = new ProjectSegmentDataSearchPresenter(this, this);
        return mPresenter;
    }

    /**
     * This one request object is changed in place and resent, so each request carries every filter
     * that was last set.
     */
    RequestProjectSegmentDataSearchBean mRequestSegmentDatabean;

    @Override
    public void onGetDataType(List<ProjectSegmentDataType> projectSegmentDataTypeList) {
        // Inserts an entry labelled 全部 at index 0 of the list the presenter passed, shifting the
        // server types by one in the click positions.
        projectSegmentDataTypeList.add(0, new ProjectSegmentDataType("", "全部", true));
            // The field is replaced so the chip click listener indexes into the same list that the
            // adapter now shows.
            this.dataTypeList = projectSegmentDataTypeList;
          dataTypeAdapter.setNewData(dataTypeList);
    }

    @Override
    public void onGetProjectSegmentData(ProjectSegmentDataSearchBean projectSegmentDataSearchBean) {
        // Page 1 replaces the list and ends a pull-refresh; later pages are appended and end a
        // load-more.
        if (lastPageNum == 1) {
            dataAdapter.setNewData(projectSegmentDataSearchBean.getList());
            easyRefreshLayout.refreshComplete();
            if (projectSegmentDataSearchBean.getList().size() > 0) {  //搜索数据大于 0 ,显示排序item
                dataAdapter.removeHeaderView(sortViewGroup);
                // The sort row is removed first so it is never added twice, then inserted at
                // header index 2, below the search and type headers.
                dataAdapter.addHeaderView(sortViewGroup, 2);
            } else {
                dataAdapter.removeHeaderView(sortViewGroup);
            }
        } else {
            dataAdapter.addData(projectSegmentDataSearchBean.getList());
            easyRefreshLayout.loadMoreComplete();
        }
        // For example, total 23 with 20 loaded leaves 3; if more items are loaded than total,
        // Math.max keeps it at 0 and load-more stops.
        remainCount = Math.max(projectSegmentDataSearchBean.getTotal() - dataAdapter.getData().size(), 0);
    }

    public void getPermission() {
        // Opens the viewer only when READ_EXTERNAL_STORAGE is granted. Below API 23 nothing
        // happens otherwise.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                };
                // The request code 300 is matched in onRequestPermissionsResult.
                this.requestPermissions(permissions, 300);
            }
        } else { //已经获取到读写权限

            gotoTxtViewActivity();

        }
    }

    /***存储权限申请结果：已授权则打开文本查看页面，
     被拒绝则提示用户到设置界面开启相应的权限。*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //储存权限申请回调
        if (requestCode == 300) {
            //已经获取到读写权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only grantResults[0] is checked, which belongs to READ_EXTERNAL_STORAGE, the
                // first permission in the request.
                gotoTxtViewActivity();
            } else {
                Toast.makeText(mContext, "未开启存储权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uses the txtUrl and txtName saved by the last file click and passes them under the keys
     * txtUrl and fileName.
     */
    private void gotoTxtViewActivity() {
        Intent intent = new Intent(ProjectSegmentDataActivity.this, ViewTextFileActivity.class);
        intent.putExtra("txtUrl", txtUrl);
        intent.putExtra("fileName", txtName);
        startActivity(intent);
    }
}
