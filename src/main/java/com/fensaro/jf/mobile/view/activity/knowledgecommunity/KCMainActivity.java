/*
 * Drives the knowledge-community menu screen, pairing a list of first-level labels with a
 * three-column grid. In that grid each second-level entry is a full-width header and its
 * third-level items sit one per column. Every onResume reloads the data. A logged-in user gets a
 * recent-browse request first, and whether it succeeds, fails or returns null, it always continues
 * with the menu request; a guest gets only the menu request. A recent-browse result becomes an
 * extra group at index 0 of both lists. Scrolling the grid moves the left selection to the visible
 * header's parent label, and tapping a left label scrolls the grid to that label's first header.
 * Tapping a third-level item asks for an item count and opens a web list or detail page from it.
 */
package com.fensaro.jf.mobile.view.activity.knowledgecommunity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.LogUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.KCMenuBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.present.contract.KCMainContract;
import com.fensaro.jf.mobile.present.request.present.KCMainPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.adapter.knowledgecommunity.KC2_MenuBean;
import com.fensaro.jf.mobile.view.adapter.knowledgecommunity.KC3_MenuBean;
import com.fensaro.jf.mobile.view.adapter.knowledgecommunity.KCMainFirstMenuAdapter;
import com.fensaro.jf.mobile.view.adapter.knowledgecommunity.KCRightMenuAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.CommonUtils;
import com.github.cytetec.library.utils.InstanceToast;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class KCMainActivity extends BaseMvpActivity<KCMainPresenter> implements View.OnClickListener, KCMainContract.View {

    private AppBarLayout appBarLayout;
    private ImageView mIconActionbarLeft;

    private View mKeywordSearchCoverView;//搜索文本框

    private RecyclerView rv_menu;
    private RecyclerView rv_menu2;

    KCMainFirstMenuAdapter mainFirstMenuAdapter;

    /**
     * Left-list entries, filled across two callbacks: the recent-browse group is inserted first,
     * then the server items are appended. It is cleared only in onResume.
     */
    List<KCMenuBean> firstMenuDatas = new ArrayList<>();
    /**
     * Backing list for the right grid, holding second-level headers that carry their third-level
     * children.
     */
    List<MultiItemEntity> menuDatas = new ArrayList<>();

    private KCRightMenuAdapter rightMenuAdapter;
    private volatile GridLayoutManager gridLayoutManager;
    /**
     * Index of the selected left entry, updated by grid scrolling and left taps and reused on the
     * next reload to re-check the same entry.
     */
    private int firstMenuSelectPosition = 0;
    private String checkedLabel;
    /**
     * Grid position of the header used as the scroll target when a left label is tapped.
     */
    private int firstCompleteVisiblePosition;
    RecyclerView.OnScrollListener rv2OnScrollListener;
    /**
     * Channel passed to the knowledge list URL; requestNewsCount sends the same value as a
     * literal.
     */
    private String channelId = "6";
    private TextView mTextActionbar;

    @Override
    protected KCMainPresenter registerPresenter() {
        return new KCMainPresenter(this,this);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_knowledge_community_main2;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        CommonUtil.setStatusBarColor(this, R.color.white,true);

        initViews();
        initAdapter();
        initEvents();
    }

    private void initViews() {
        appBarLayout = findViewById(R.id.app_bar);
        rv_menu = findViewById(R.id.rv_menu);
        rv_menu.setLayoutManager(new LinearLayoutManager(this));
        rv_menu2 = findViewById(R.id.rv_menu2);

        mIconActionbarLeft = findViewById(R.id.iv_actionbar_left);
        mKeywordSearchCoverView = findViewById(R.id.view_search_knowledge_keyword_cover);

        initRightRv();
    }

    private void initAdapter() {
        initFirstMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // firstMenuDatas is cleared here rather than in a callback, because the recent-browse
        // callback inserts into it before the menu callback appends.
        firstMenuDatas.clear();
        initData();
    }

    private void initData() {
        showL();
        // Reset before each reload so a null or failed recent-browse result cannot leave the index
        // shift from a previous load in place.
        hasRecentlyBrowseData = false;
        if (UserController.isLogin()) {
            //如果登录了，获取最近浏览记录，获取成功再拉取知识社区菜单数据，获取失败也拉取知识社区菜单数据
            mPresenter.getKCRecentlyBrowse();
        } else {
            //没有登录，只拉取知识社区菜单数据
            mPresenter.requestKCMenuData();
        }
    }

    private void initEvents() {

        mIconActionbarLeft.setOnClickListener(this);
        mKeywordSearchCoverView.setOnClickListener(this);

        //设置右侧滑动监听
        rv2OnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int findFirstCompletelyVisibleItemPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();

                int itemViewType = rightMenuAdapter.getItemViewType(findFirstCompletelyVisibleItemPosition);
                // Type 0 rows are the full-width second-level headers, so only these change the
                // left selection; type 1 third-level cells are ignored.
                if (itemViewType == 0) {
                    Log.d("TAG", "firstCompleteVisiblePosition 2 : " + findFirstCompletelyVisibleItemPosition);

                    firstCompleteVisiblePosition = findFirstCompletelyVisibleItemPosition;
                    KC2_MenuBean item = (KC2_MenuBean) rightMenuAdapter.getItem(firstCompleteVisiblePosition);
                    // The header's parent label links the grid back to the left list, and the
                    // adapter's return value becomes the new selected index.
                    checkedLabel = item.getParentLabelName();
                    firstMenuSelectPosition = mainFirstMenuAdapter.setCheckedByLabelName(checkedLabel);

                }
            }
        };
        rv_menu2.addOnScrollListener(rv2OnScrollListener);

        mainFirstMenuAdapter.setmOnItemClickListener((bean, position) -> {
            // The scroll listener is detached during the jump so that headers passing by do not
            // keep moving the left selection while the grid scrolls.
            if (rv2OnScrollListener != null) {
                firstMenuSelectPosition = position;
                rv_menu2.removeOnScrollListener(rv2OnScrollListener);
            }
            // Finds the first header whose parent label matches the tapped label. If none matches,
            // the previous target position is kept.
            for (int i = 0; i< menuDatas.size(); i++) {
                if (menuDatas.get(i) instanceof KC2_MenuBean) {
                    if (((KC2_MenuBean) menuDatas.get(i)).getParentLabelName().equals(bean.getLabelName())) {

                        firstCompleteVisiblePosition = i;
                        break;
                    }
                }
            }
            // After 100 ms the grid jumps so the header sits at the top, and the listener is
            // attached again so manual scrolling keeps syncing.
            rv_menu2.postDelayed(()->{
                gridLayoutManager.scrollToPositionWithOffset(firstCompleteVisiblePosition,0);
                rv_menu2.addOnScrollListener(rv2OnScrollListener);
            },100);
            scrollToPosition = firstCompleteVisiblePosition;

        });

        rightMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            int itemViewType = rightMenuAdapter.getItemViewType(position);
            // Only third-level cells open content. Their code and name are stored because the
            // count callback receives only the result and needs them for the list URL.
            if (itemViewType == 1) {
                KC3_MenuBean item = (KC3_MenuBean) rightMenuAdapter.getItem(position);
                selectedThirdLabelCode = item.getLabelCode();
                selectedThirdLabelName = item.getLabelName();
                requestNewsCount(item.getLabelCode());
            }
        });
    }

    int scrollToPosition;
    /**
     * 请求软件数据数量
     */
    private void requestNewsCount(String labelCodeForFourthType) {
        // Asks for page 1 of 10 items filtered by the label. Only the total and, when there is one
        // item, that item's id are used afterwards.
        RequestNewsBean bean = new RequestNewsBean();
        bean.setTypeId("16");
        bean.setChannelId("6");
        bean.setPageStart(1);
        bean.setPageSize(10);
        bean.setTopFlag("2");
        bean.setRelatedLabel(labelCodeForFourthType);
        mLabelCodeForFourthType = labelCodeForFourthType;
        mPresenter.requestSoftInformationList(bean);
    }

    private String mLabelCodeForFourthType = "";


    String selectedThirdLabelName;
    String selectedThirdLabelCode;

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_actionbar_left:
                finish();
                break;

            case R.id.view_search_knowledge_keyword_cover://知识库搜索页面
                openKCHistoryActivity();
                break;

        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openKCHistoryActivity() {
        Bundle bundle = new Bundle();
        readyGoForResult(KCSearchHistoryActivity.class, 11111,bundle);
    }

    private void initRightRv() {
        rightMenuAdapter = new KCRightMenuAdapter(menuDatas);
        rightMenuAdapter.expandAll();

        // Three columns: a header returns span size 3 and fills a row, while a third-level cell
        // returns 1 and takes one column. Unknown types also return 1.
        gridLayoutManager = new GridLayoutManager(this, 3);
        rightMenuAdapter.setSpanSizeLookup((gridLayoutManager, i) -> {
            int itemViewType = rightMenuAdapter.getItemViewType(i);
            if (itemViewType == 0) {
                return 3;
            } else if (itemViewType == 1) {
                return 1;
            }
            return 1;
        });
        rv_menu2.setLayoutManager(gridLayoutManager);
        rv_menu2.setAdapter(rightMenuAdapter);

        //还要加上,决定间隔
        rv_menu2.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //判断不同的type
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = layoutParams.getSpanSize();
                int spanIndex = layoutParams.getSpanIndex();
                outRect.top = (int)CommonUtils.dpToPixel(10, KCMainActivity.this);
                outRect.bottom = (int)CommonUtils.dpToPixel(10, KCMainActivity.this);

                if (spanSize == gridLayoutManager.getSpanCount()) {
                    outRect.top = (int)CommonUtils.dpToPixel(22, KCMainActivity.this);
                }
                if (parent.getAdapter().getItemCount() == parent.getChildAdapterPosition(view) + 1) {
                    outRect.bottom = (int)CommonUtils.dpToPixel(420, KCMainActivity.this);
                }
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = (int)CommonUtils.dpToPixel(20, KCMainActivity.this);
                }
            }
        });
    }

    private void initFirstMenu() {
        mainFirstMenuAdapter = new KCMainFirstMenuAdapter(KCMainActivity.this);
        rv_menu.setAdapter(mainFirstMenuAdapter);
    }

    @Override
    public void onGetKCMenuDataFinish(List<KCMenuBean> datas) {
        hideL();
        // When recent data exists, the recent-browse callback has already cleared menuDatas and
        // added its group, so clearing again here would drop that group.
        if (!hasRecentlyBrowseData) {
            menuDatas.clear();
        }
        for (int i = 0; datas != null && i < datas.size(); i++) {
            KCMenuBean firstBean = datas.get(i);
            if (hasRecentlyBrowseData) {
                // The recent entry occupies left index 0, so server item i ends up at index i+1.
                // For example, a saved selection of 3 checks server item 2.
                if (i == firstMenuSelectPosition - 1) {
                    firstBean.setChecked(true);
                }
            } else {
                if (i == firstMenuSelectPosition) {
                    firstBean.setChecked(true);
                }
            }

            firstMenuDatas.add(firstBean);
            if (firstBean.getList() == null) {
                continue;
            }
            for (int j = 0; firstBean.getList() != null &&  j < firstBean.getList().size(); j++) {
                KCMenuBean secondBean = firstBean.getList().get(j);
                if (secondBean == null) {
                    continue;
                }
                KC2_MenuBean secondLevelBean = new KC2_MenuBean();
                secondLevelBean.setImageUrl(secondBean.getImageUrl());
                secondLevelBean.setLabelCode(secondBean.getLabelCode());
                secondLevelBean.setLabelDesc(secondBean.getLabelDesc());
                secondLevelBean.setLabelName(secondBean.getLabelName());
                secondLevelBean.setChecked(secondBean.isChecked());
                // The parent label set here is what both the scroll sync and the left-tap lookup
                // match on.
                secondLevelBean.setParentLabelName(firstBean.getLabelName());
                for (int k = 0; secondBean.getList() != null && k < secondBean.getList().size(); k++) {
                    KCMenuBean thirdBean = secondBean.getList().get(k);
                    if (thirdBean == null) {
                        continue;
                    }
                    KC3_MenuBean thirdLevelBean = new KC3_MenuBean();
                    // Null or empty third-level fields become empty strings before reaching the
                    // adapter.
                    thirdLevelBean.setImageUrl(TextUtils.isEmpty(thirdBean.getImageUrl()) ? "" : thirdBean.getImageUrl());
                    thirdLevelBean.setLabelCode(TextUtils.isEmpty(thirdBean.getLabelCode()) ? "" : thirdBean.getLabelCode());
                    thirdLevelBean.setLabelDesc(TextUtils.isEmpty(thirdBean.getLabelDesc()) ? "" : thirdBean.getLabelDesc());
                    thirdLevelBean.setLabelName(TextUtils.isEmpty(thirdBean.getLabelName()) ? "" : thirdBean.getLabelName());
                    secondLevelBean.addSubItem(thirdLevelBean);
                }
                menuDatas.add(secondLevelBean);
            }
        }

        mainFirstMenuAdapter.updateList(firstMenuDatas);
        // expandAll runs after setNewData so that the new headers show their third-level children
        // rather than collapsed rows.
        rightMenuAdapter.setNewData(menuDatas);
        rightMenuAdapter.expandAll();
    }

    @Override
    public void onGetKCMenuDataFailed(String msg) {
        hideL();
        InstanceToast.showToast(this, msg);
    }

    /**
     * Becomes true on the first non-null recent-browse result. It is set back to false on each
     * reload and by the failure callback.
     */
    boolean hasRecentlyBrowseData = false;
    @Override
    public void onGetKCRecentlyBrowseFinish(List<KC3_MenuBean> recentlyBrowseDatas) {
        // menuDatas is cleared even for a null result, so the later menu callback starts from an
        // empty list in every case.
        menuDatas.clear();
        if (recentlyBrowseDatas != null) {
            hasRecentlyBrowseData = true;
            Log.d("TAG", "onGetKCRecentlyBrowseFinish: " + recentlyBrowseDatas.size());
            //添加最近浏览记录
            KCMenuBean firstlevelData = new KCMenuBean();
            firstlevelData.setLabelName("最近浏览");

            // The recent entry is checked only when the saved selection is index 0. Otherwise the
            // server item at the shifted index is checked in onGetKCMenuDataFinish.
            if (firstMenuSelectPosition == 0) {
                firstlevelData.setChecked(true);
            }
            firstMenuDatas.add(0,firstlevelData);


            KC2_MenuBean kc2MenuBean = new KC2_MenuBean("最近浏览");
            kc2MenuBean.setParentLabelName("最近浏览");
            for (int i = 0; i < recentlyBrowseDatas.size(); i++) {
                KC3_MenuBean kc3MenuBean = recentlyBrowseDatas.get(i);
                if (kc3MenuBean == null) {
                    continue;
                }

                kc2MenuBean.addSubItem(kc3MenuBean);

            }
            menuDatas.add(kc2MenuBean);
        } else {
            Log.d("TAG", "onGetKCRecentlyBrowseFinish: recentlyBrowseDatas == null");
        }
        // The menu request always follows, which is why onGetKCMenuDataFinish can rely on
        // hasRecentlyBrowseData already being settled.
        mPresenter.requestKCMenuData();
    }

    @Override
    public void onGetKCRecentlyBrowseFailed(String msg) {
        // Ensures the menu callback neither shifts the checked index nor keeps a recent group
        // after a failed fetch.
        hasRecentlyBrowseData = false;
        mPresenter.requestKCMenuData();
    }

    @Override
    public void getSoftInformationSuccess(SoftInformationBean bean) {
        // A null result or a total of 0 opens nothing.
        if (bean == null || bean.getTotal() == 0) {
            return;
        }
        int total = bean.getTotal();
        // With more than one match, the list page is opened using the stored third-level code and
        // name. With exactly one, the detail page is opened for the first returned item's id.
        if (total > 1) {
            //跳转到列表页，但是需要子标签
            jumpToWebActivity(WebConstants.getKnowledgeList(selectedThirdLabelCode, selectedThirdLabelName, channelId));
        } else{
            jumpToWebActivity(WebConstants.getKnowledgeDetail(String.valueOf(bean.getList().get(0).getId()),""));
        }
    }

    @Override
    public void getSoftInformationListFail(String msg) {
        LogUtil.d("home:getSoftInformationListFail" + msg);
    }

    private void jumpToWebActivity(String webUrl) {
        Intent intent = new Intent(mContext, WebActivity.class);
        // WebActivity reads the page address from the "web_load_url" extra.
        intent.putExtra("web_load_url", webUrl);
        Log.i("=====web_load_url=====", webUrl);
        startActivity(intent);
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning false keeps this screen off the event bus, so onEventComming is never needed.
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
