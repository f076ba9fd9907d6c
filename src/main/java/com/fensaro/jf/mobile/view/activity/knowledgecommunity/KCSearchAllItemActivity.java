/*
 * Shows every chapter item that matches a search keyword inside one knowledge entry, with the
 * entry title and item count shown above a vertical list. initView reads the keyword, id, count
 * and title from the launching intent and binds the views. initData then calls requestData to send
 * the first-page query through the presenter and attaches the list adapter.
 * requestQueryResultSuccess1 fills the adapter with the returned chapter items. Tapping an item
 * opens WebActivity on a detail URL built from the entry id and the item position.
 */
package com.fensaro.jf.mobile.view.activity.knowledgecommunity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaArticleBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestKCResultBean1;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.present.contract.KCSearchResultContract;
import com.fensaro.jf.mobile.present.request.present.KCSearchResultPresenter;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.adapter.knowledgecommunity.KCSearchChapterItemAdapter;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.List;

/**
 * 全部条目
 */
public class KCSearchAllItemActivity extends BaseMvpActivity implements KCSearchResultContract.View {

    private TextView tvActionbarTitle;
    private KCSearchResultPresenter mKCSearchResultPresenter;
    private TextView kcAllItemTitle, kcAllItemNumber;
    private RecyclerView allItemRv;
    private KCSearchChapterItemAdapter kcSearchChapterItemAdapter;
    /**
     * keyWord, fId, number and title come only from the launch extras and are never changed
     * afterwards.
     */
    private String keyWord, title;
    private int number;
    private int fId;
    private ImageView ivActionbarLeft;
    /**
     * Always 1 here, because only the first page is requested and nothing in this class advances
     * it.
     */
    private int pageStart = 1;
    private int pageSize = Constants.KC_PAGE_SIZE;

    @Override
    protected BasePresenter registerPresenter() {
        // requestData depends on this field, so the base class must call registerPresenter before
        // initViewsAndEvents runs.
        mKCSearchResultPresenter = new KCSearchResultPresenter(mContext, this);
        return mKCSearchResultPresenter;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // initView must run before initData, because requestData writes to kcAllItemTitle and
        // kcAllItemNumber.
        initView();
        initData();
        initOnclick();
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_kcsearch_all_item;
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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    private void initView() {
        // With no extras, the strings stay null and the ints stay 0, so the title is cleared and
        // the count reads 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent "id" or "number" becomes 0,
            // not an error.
            keyWord = extras.getString("keyword");
            fId = extras.getInt("id");
            number = extras.getInt("number");
            title = extras.getString("title");
        }
        ivActionbarLeft = (ImageView) this.findViewById(R.id.iv_actionbar_left);
        tvActionbarTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        ivActionbarLeft = (ImageView) this.findViewById(R.id.iv_actionbar_left);
        tvActionbarTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        ivActionbarLeft.setImageResource(R.drawable.icon_information_arrow_left);
        tvActionbarTitle.setText("全部条目");
        tvActionbarTitle.setTextColor(getResources().getColor(R.color.black));
        kcAllItemTitle = (TextView) findViewById(R.id.kc_all_item_title);
        kcAllItemNumber = (TextView) findViewById(R.id.kc_all_item_number);
        allItemRv = (RecyclerView) this.findViewById(R.id.all_item_rv);
    }

    private void requestData() {
        Log.i("TAG", "requestData: " + title);
        if (!TextUtils.isEmpty(title)) {
            // The search highlight arrives as <em> tags, which are rewritten as font-colour tags
            // for Html.fromHtml to render; "a<em>b</em>" becomes "a<font
            // color='#19BC9C'>b</font>", so only "b" is coloured.
            String str = title.replace("<em>", "<font color='#19BC9C'>");
            String str1 = str.replace("</em>", "</font>");
            // SPANNABLE keeps the colour spans that Html.fromHtml produced from the font tags.
            kcAllItemTitle.setText(Html.fromHtml(str1), TextView.BufferType.SPANNABLE);
        } else {
            if (!TextUtils.isEmpty(title)) {
                kcAllItemTitle.setText(Html.fromHtml(title));
            } else {
                kcAllItemTitle.setText("");
            }
        }
        // With number 12, this shows "清单条目(共 12 条)"; the count is the value passed in, not the
        // length of the returned list.
        kcAllItemNumber.setText("清单条目(共 " + number + " 条)");
        // The query combines keyword, entry id, page 1 and the page size from
        // Constants.KC_PAGE_SIZE; the answer comes back asynchronously through
        // requestQueryResultSuccess1.
        RequestKCResultBean1 requestKCResultBean1 = new RequestKCResultBean1();
        requestKCResultBean1.setKeyword(keyWord);
        requestKCResultBean1.setPageNum(pageStart);
        requestKCResultBean1.setPageSize(pageSize);
        requestKCResultBean1.setId(fId);
        mKCSearchResultPresenter.requestQueryResult1(requestKCResultBean1);
    }

    private void initData() {
        requestData();
        kcSearchChapterItemAdapter = new KCSearchChapterItemAdapter(mContext, R.layout.item_rv_kc_search_result_chapter_item_all);
        allItemRv.setAdapter(kcSearchChapterItemAdapter);
        allItemRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter reports the tapped position; -1 is passed on as an empty string, so the
        // detail URL then carries only the entry id.
        kcSearchChapterItemAdapter.setOnItemClickListener(new KCSearchChapterItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                jumpToWebActivity(WebConstants.getKnowledgeDetail(String.valueOf(fId), position == -1 ? "" : String.valueOf(position)));
            }
        });
    }

    @Override
    public void requestQueryResultSuccess(DwaArticleBean dwaArticleBean) {
    }
    @Override
    public void requestQueryResultSuccess1(DwaArticleBean bean) {
        // Only the first entry of dataList is read; an empty dataList leaves the list as it is.
        // Arrays.asList hands the adapter a fixed-size list backed by the chapter item array.
        if (bean.getDataList().isEmpty()) {
            return;
        }
        // The raw List holds the chapter item array from the first data entry, as the adapter's
        // reset method receives it.
        List chapterItems = Arrays.asList(bean.getDataList().get(0).getChapterItem());
        kcSearchChapterItemAdapter.resetChapterItemList(chapterItems);

    }
    @Override
    public void requestAddKeywordSuccess(List<String> vAHistoryKeywords) {

    }

    @Override
    public void requestQueryResultFail(String errMsg) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String errorMsg) {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showL() {

    }

    @Override
    public void hideL() {

    }

    /**
     * 跳转到网页
     */
    private void jumpToWebActivity(String url) {
        Log.i("TAG", "jumpToWebActivityaa: " + url);
        // The URL travels under the extra key "web_load_url".
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("web_load_url", url);
        Log.i("=====web_load_url=====", url);
        startActivity(intent);
    }

    private void initOnclick() {
        ivActionbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes first; the analytics click event is recorded afterwards
                // from the same handler.
                KCSearchAllItemActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.finish();
    }
}
