/*
 * Shows knowledge-community search results for a keyword, page by page, and lets the user change
 * the keyword, sort order and filters. Each change resets the accumulated state through
 * restoreFetchedData and then calls requestKnowledgeRecord, which builds a request from the
 * keyword, page number, filters and orderType and hands it to the presenter. Replies come back
 * through requestQueryResultSuccess or requestQueryResultFail. A success appends the page,
 * advances the page number and refreshes the adapter, and scrolling to the bottom asks for the
 * next page. A pending counter blocks paging while a reply is outstanding, and a stale counter
 * drops replies to requests sent before the last reset.
 */
package com.fensaro.jf.mobile.view.activity.knowledgecommunity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaArticleBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestKCResultBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.present.contract.KCSearchResultContract;
import com.fensaro.jf.mobile.present.request.present.KCSearchResultPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.adapter.knowledgecommunity.KCSearchResultAdapter;
import com.fensaro.jf.mobile.view.custom.SortButton;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 知识社区搜索结果页面
 */
public class KCSearchResultActivity extends BaseMvpActivity implements KCSearchResultContract.View, View.OnClickListener, SearchView.OnQueryTextListener, SortButton.OnSortButtonClickListener, ScreenAutoTracker {
    /**
     * Created in registerPresenter; requestKnowledgeRecord sends nothing while this is still null.
     */
    private KCSearchResultPresenter mKCSearchResultPresenter;

    private ConstraintLayout mSearchResultCL;
    private RecyclerView mKCSearchResultRecyclerView;
    private KCSearchResultAdapter mKCSearchResultAdapter;
    private RecyclerView.LayoutManager mKCSearchResultLayoutManager;
    private ImageView mSearchResultEmptyIV;
    private ImageButton mSearchResultFilterIB;
    private SearchView mKeywordSearchView;
    private Button mSearchCancelBTN;
    private String mKeyword;
    private TextView mTextActionbar;
    private ImageView mIconActionbarLeft;
    private SortButton mViewsSB;
    private SortButton mPublishedSB;
    /**
     * Sort key for the next request: empty for none, "views" or "published" for ascending, and the
     * same with a leading minus for descending; set only by onSortButtonClick.
     */
    private String orderType = "";
    /**
     * Analytics properties of the last result click, also returned by getTrackProperties, so it
     * stays null until an item is tapped.
     */
    private JSONObject jsonObject;

    /**
     * Latest applied response for the current query; its total count decides whether another page
     * exists, and null means no page of this query has arrived yet, which blocks paging.
     */
    private DwaArticleBean mDwaArticleBean;
    /**
     * Every item received so far for the current query, in page order.
     */
    private List<DwaArticleBean.Knowledge> mKnowledgeList = new ArrayList<>();
    /**
     * Page number of the next request, starting at 1 and raised after each applied success.
     */
    private int mKnowledgePageNum = 1;
    /**
     * Requests sent and not yet answered, and how many of those belong to an earlier query.
     */
    private int mPendingRequests = 0;
    private int mStaleResponses = 0;

    /**
     * Filter values sent with every request and handed to the filter screen so it opens with the
     * current selection; empty means not set.
     */
    private String mPublishedStart = "";
    private String mPublishedEnd = "";
    private String mFirstLabelCode = "";
    private String mSecondLabelCode = "";


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        // initViews must run first because the later steps use the views it looks up.
        initViews();
        initAdapter();
        initData();
        initEvents();
    }

    private void initViews() {
        mSearchResultCL = findViewById(R.id.cl_kc_search_result);

        CommonUtil.setStatusBarColor(this, R.color.white, true);

        mTextActionbar = findViewById(R.id.tv_actionbar_title);
        mIconActionbarLeft = findViewById(R.id.iv_actionbar_left);
        mTextActionbar.setText("搜索结果");
        mTextActionbar.setTextColor(mContext.getResources().getColor(R.color.black));
        mIconActionbarLeft.setImageResource(R.drawable.icon_information_arrow_left);

        mKeywordSearchView = findViewById(R.id.sv_search_result_keyword);
        mSearchCancelBTN = findViewById(R.id.btn_search_result_cancel);
        mSearchResultEmptyIV = findViewById(R.id.iv_search_result_empty);
        mKCSearchResultRecyclerView = findViewById(R.id.rv_search_result);

        mSearchResultFilterIB = findViewById(R.id.ib_search_result_filter);
        mViewsSB = findViewById(R.id.sb_views);
        mPublishedSB = findViewById(R.id.sb_published);
    }

    private void initAdapter() {
        mKCSearchResultAdapter = new KCSearchResultAdapter(mContext);
        mKCSearchResultLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        mKCSearchResultRecyclerView.setLayoutManager(mKCSearchResultLayoutManager);
        mKCSearchResultRecyclerView.setAdapter(mKCSearchResultAdapter);

        mKCSearchResultAdapter.setOnItemClickListener(new KCSearchResultAdapter.OnItemClickListener() {
            @Override
            public void onClick(int id, int publish, String name) {//跳转至网页端
                // A fresh object per click; keeping it in the field lets getTrackProperties report
                // the last clicked result.
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("page_module", "知识社区");
                    if(mKeyword!=null){
                        jsonObject.put("is_word_type", ""+mKeyword);
                    }
                    if(name!=null){
                        jsonObject.put("result_name", ""+name);
                    }
                    jsonObject.put("platform", "APP");
                    jsonObject.put("platform_name", "示例平台");
                    jsonObject.put("tab_name", "知识社区");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A publish value of -1 is passed on as an empty string, any other value as its
                // decimal text.
                String ah = "";
                if(publish != -1){
                    ah = String.valueOf(publish);
                }
                SensorsDataAPI.sharedInstance().trackChannelEvent("SearchResultClick_APP",jsonObject);
                jumpToWebActivity(WebConstants.getKnowledgeDetail(String.valueOf(id), ah));
            }

            @Override
            public void toSearchAllFilter(int typeId, int sourceType, String typeName) {

                // Opens the full list for one result group, passing the current keyword with the
                // group's id, source type and title.
                Intent intent = new Intent(KCSearchResultActivity.this,KCSearchAllItemActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("keyword",mKeyword);
                bundle.putInt("id",typeId);
                bundle.putInt("number",sourceType);
                bundle.putString("title",typeName);
                intent.putExtras(bundle);

                mContext.startActivity(intent);
            }
        });
    }

    private void initData() {
        // 初始化
        Intent intent = getIntent();
        if(intent != null) {
            Bundle extras = intent.getExtras();
            if(extras != null) {
                mKeyword = extras.getString("keyword");
                // Without a keyword no request is sent, so the list and empty image keep their
                // layout visibility until the user submits a query.
                if(mKeyword != null) {
                    mKeywordSearchView.setQuery(mKeyword, false);
                    requestKnowledgeRecord();
                }
            }
        }
    }

    /**
     * Builds one page request from the keyword, mKnowledgePageNum, page size, filters and sort,
     * and counts it as pending before handing it to the presenter.
     */
    private void requestKnowledgeRecord() {
        if(mKCSearchResultPresenter != null) {
            RequestKCResultBean requestKCResultBean = new RequestKCResultBean();
            requestKCResultBean.setKeyword(mKeyword);
            requestKCResultBean.setPageNum(mKnowledgePageNum);
            requestKCResultBean.setPageSize(Constants.KC_PAGE_SIZE);
            requestKCResultBean.setPublishStartTime(mPublishedStart);
            requestKCResultBean.setPublishEndTime(mPublishedEnd);
            requestKCResultBean.setFirstLabelCode(mFirstLabelCode);
            requestKCResultBean.setSecondLabelCode(mSecondLabelCode);

            RequestKCResultBean.SortOption sortOption = new RequestKCResultBean.SortOption();
            // An empty or unknown orderType leaves the sort fields unset; otherwise one sort
            // option on browse count or publish time is sent, e.g. "-views" gives all_browse_cnt
            // desc.
            switch (orderType) {
                case "":
                    break;
                case "views":
                    sortOption.setSortBy("all_browse_cnt");
                    sortOption.setOrder("asc");
                    requestKCResultBean.setSortFields(new RequestKCResultBean.SortOption[] {sortOption});
                    break;
                case "-views":
                    sortOption.setSortBy("all_browse_cnt");
                    sortOption.setOrder("desc");
                    requestKCResultBean.setSortFields(new RequestKCResultBean.SortOption[] {sortOption});
                    break;
                case "published":
                    sortOption.setSortBy("publish_time");
                    sortOption.setOrder("asc");
                    requestKCResultBean.setSortFields(new RequestKCResultBean.SortOption[] {sortOption});
                    break;
                case "-published":
                    sortOption.setSortBy("publish_time");
                    sortOption.setOrder("desc");
                    requestKCResultBean.setSortFields(new RequestKCResultBean.SortOption[] {sortOption});
                    break;
                default:
                    break;
            }

            // Counted before sending, so a reply that arrives at once finds the counter already
            // raised.
            mPendingRequests++;
            mKCSearchResultPresenter.requestQueryResult(requestKCResultBean);
        }
    }

    private void initEvents() {
        mIconActionbarLeft.setOnClickListener(this);
        mKeywordSearchView.setOnQueryTextListener(this);
        mSearchCancelBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        addOnScrollListenerForRV();
        mSearchResultFilterIB.setOnClickListener(v -> {
            gotoSearchResultFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mViewsSB.setSortButtonClickListener(this);
        mPublishedSB.setSortButtonClickListener(this);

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
    protected int getContentViewLayoutID() {
        return R.layout.activity_knowledge_community_search_result;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BasePresenter registerPresenter() {
        mKCSearchResultPresenter = new KCSearchResultPresenter(mContext, this);
        return mKCSearchResultPresenter;
    }

    /**
     * Only the action-bar back arrow is wired to this listener; the click is reported to analytics
     * after the switch whatever the id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_left:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The keyword is stored before the reset so the request below uses it; the presenter also
        // records it through requestAddKeyword.
        mKeyword = query;
        mKCSearchResultPresenter.requestAddKeyword(query);

        // 输入了内容，然后提交查询要将之前查询到的内容清除，同时焦点移开
        mSearchResultCL.clearFocus(); // clear focus for EditText

        restoreFetchedData();
        requestKnowledgeRecord();

        return true;
    }

    private void addOnScrollListenerForRV() {
        mKCSearchResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires once scrolling has stopped and the list cannot scroll any further down.
                if (!recyclerView.canScrollVertically(1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 请求尚未返回或失败时不加载下一页
                    if (mDwaArticleBean == null || mPendingRequests > 0) {
                        return;
                    }
                    // mKnowledgePageNum - 1 pages are loaded; e.g. with a page size of 10 and page
                    // number 3, another page is asked for only while the total count exceeds 20,
                    // otherwise a toast says there are no more records.
                    if(mDwaArticleBean.getTotalCount() > (mKnowledgePageNum - 1) * Constants.KC_PAGE_SIZE) {
                        requestKnowledgeRecord();
                    } else {
                        Toast.makeText(mContext, "无更多记录", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Forgets everything tied to the previous query, sort or filter: scrolls to the top, clears
     * the response and list, restarts at page 1, and marks each request still in flight as stale.
     */
    private void restoreFetchedData() {
        mKCSearchResultRecyclerView.getLayoutManager().scrollToPosition(0);
        mDwaArticleBean = null;
        mKnowledgePageNum = 1;
        // Example: with two requests pending, both become stale; after the new request pending is
        // 3, and the first two replies only lower the counters before the third is applied.
        mStaleResponses = mPendingRequests;
        // A new list replaces the old one rather than clearing it; the adapter only ever holds
        // copies.
        mKnowledgeList = new ArrayList<DwaArticleBean.Knowledge>();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to the SearchView's default handling, so typing
        // alone sends no request.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch while some view has focus hides the soft keyboard and drops the search field's
        // focus before the event is dispatched as usual.
        if (getCurrentFocus() != null) {

            InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

            mKeywordSearchView.clearFocus(); // clear focus for SearchView

        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestQueryResultSuccess(DwaArticleBean dwaArticlesBean) {
        // The pending count drops for every reply, stale or not, so paging unblocks once all
        // outstanding requests have answered.
        if (mPendingRequests > 0) {
            mPendingRequests--;
        }
        // Replies to requests sent before the last reset are dropped here without touching the
        // list.
        if (mStaleResponses > 0) {
            mStaleResponses--;
            return;
        }
        mDwaArticleBean = dwaArticlesBean;

        mKnowledgeList.addAll(mDwaArticleBean.getDataList()); // 每次请求后的数据

        // The adapter gets its own copy, so later appends to mKnowledgeList do not change what it
        // holds.
        ArrayList<DwaArticleBean.Knowledge> list = new ArrayList<>(mKnowledgeList);

        mKCSearchResultAdapter.resetSearchResultList(list);

        // Advanced only on an applied success, so after a failure the same page is requested again
        // on the next scroll to the bottom.
        mKnowledgePageNum++;

        updateVisibility();
    }

    /**
     * Shows the list when at least one item is held, otherwise the empty image; INVISIBLE keeps
     * each view's space in the layout.
     */
    private void updateVisibility() {
        if(mKnowledgeList != null && mKnowledgeList.size() > 0) {
            mKCSearchResultRecyclerView.setVisibility(View.VISIBLE);
            mSearchResultEmptyIV.setVisibility(View.INVISIBLE);
        } else {
            mKCSearchResultRecyclerView.setVisibility(View.INVISIBLE);
            mSearchResultEmptyIV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestQueryResultSuccess1(DwaArticleBean dwaArticlesBean) {

    }

    @Override
    public void requestAddKeywordSuccess(List<String> keywords) {
    }

    /**
     * Same counter handling as the success path; a failure of the current query only refreshes
     * visibility and leaves the list and page number as they were.
     */
    @Override
    public void requestQueryResultFail(String msg) {
        if (mPendingRequests > 0) {
            mPendingRequests--;
        }
        if (mStaleResponses > 0) {
            mStaleResponses--;
            return;
        }
        updateVisibility();
    }

    /**
     * Opens the filter screen with the current values; onActivityResult matches its result by the
     * same request code.
     */
    private void gotoSearchResultFilter() {
        Bundle bundle = new Bundle();
        bundle.putString("publishedStart", mPublishedStart);
        bundle.putString("publishedEnd", mPublishedEnd);
        bundle.putString("firstLabelCode", mFirstLabelCode);
        bundle.putString("secondLabelCode", mSecondLabelCode);

        readyGoForResult(KCSearchFilterActivity.class, 18077, bundle);
    }


    private void jumpToWebActivity(String url){
        Log.i("TAG","jumpToWebActivityaa: "+url);
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);
        Log.i("=====web_load_url=====", url);
        startActivity(intent);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result from the filter screen applies; a cancel keeps the old filters
        // and results.
        if(requestCode == 18077 && resultCode == RESULT_OK ) {
            doWithFilterBackWhenSuccess(data);
        }
    }

    /**
     * Replaces all four filter values with the returned extras, then reloads from page 1 with
     * them.
     */
    private void doWithFilterBackWhenSuccess(Intent data) {
        mPublishedStart = data.getStringExtra("publishedStart");
        mPublishedEnd = data.getStringExtra("publishedEnd");
        mFirstLabelCode = data.getStringExtra("firstLabelCode");
        mSecondLabelCode = data.getStringExtra("secondLabelCode");

        restoreFetchedData();
        requestKnowledgeRecord();
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void onSortButtonClick(View button) {
        // Each button cycles UNSELECT to DOWN (descending) to UP (ascending) and back to UNSELECT,
        // and selecting one resets the other, so at most one sort is active; e.g. tapping views
        // while it shows DOWN sets UP and orderType "views".
        switch (button.getId()) {
            case R.id.sb_views:
                switch (mViewsSB.getStatus()) {
                    case "DOWN":
                        mViewsSB.setStatus("UP");
                        mPublishedSB.setStatus("UNSELECT");
                        orderType =  "views"; // 1. 升序

                        break;

                    case "UNSELECT":
                        mViewsSB.setStatus("DOWN");
                        mPublishedSB.setStatus("UNSELECT");
                        orderType =  "-views"; // 1. 降序

                        break;

                    case "UP":
                        mViewsSB.setStatus("UNSELECT");
                        mPublishedSB.setStatus("UNSELECT");
                        orderType =  ""; // 1. 无

                        break;
                }
                break;

            case R.id.sb_published:
                switch (mPublishedSB.getStatus()) {
                    case "DOWN":
                        mPublishedSB.setStatus("UP");
                        mViewsSB.setStatus("UNSELECT");
                        orderType =  "published"; // 1. 升序

                        break;

                    case "UNSELECT":
                        mPublishedSB.setStatus("DOWN");
                        mViewsSB.setStatus("UNSELECT");
                        orderType =  "-published"; // 1. 降序

                        break;

                    case "UP":
                        mPublishedSB.setStatus("UNSELECT");
                        mViewsSB.setStatus("UNSELECT");
                        orderType =  ""; // 1. 无

                        break;
                }
                break;
        }

        // Every click reloads from page 1, even when a status outside the three cases left
        // orderType unchanged.
        restoreFetchedData();
        requestKnowledgeRecord();
    }

    @Override
    public String getScreenUrl() {
        return null;
    }
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Hands the last result-click properties to the analytics screen tracker, or null before
        // any click.
        return jsonObject==null?null:jsonObject;
    }
}
