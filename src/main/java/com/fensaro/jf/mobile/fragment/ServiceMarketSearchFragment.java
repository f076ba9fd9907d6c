/*
 * Shows the service market search page: recent and hot search terms as tappable tags in two flow
 * layouts, above a text box. Recent terms come from a list stored by ShopManager and are drawn
 * last entry first. Hot terms are drawn from cache, requested again, and redrawn when a successful
 * HotSearchEvent arrives over EventBus. A search stores the term as recent, logs an analytics
 * event, opens the shop list with the term and finishes the host activity. The listener fields are
 * built with this fragment and call back into its public methods.
 */
package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.ShopManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

import unnamed.SearchBackClickListener;
import unnamed.SearchButtonClickListener;
import unnamed.SearchEditorActionListener;
import unnamed.SearchTagClickListener;
import unnamed.SearchDelayedShowTask;
import unnamed.KeyValueStore;
import unnamed.Navigator;
import unnamed.BaseFragment;
import unnamed.HotSearchEvent;

/**
 * 服务市场搜索界面
 */
public class ServiceMarketSearchFragment extends BaseFragment {

    private FlowLayout hotFlow, recentFlow;
    private EditText searchInput;
    private LinearLayout recentLayout, hotLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_search_platform);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so hot-search replies reach only a
        // live view.
        EventBus.getDefault().register(this);
        // Hides the host activity's action bar for this page.
        getActivity().getActionBar().hide();
        hotFlow = (FlowLayout) $.id(R.id.flow_hot).getView();
        recentFlow = (FlowLayout) $.id(R.id.flow_recent).getView();
        searchInput = (EditText) $.id(R.id.search_input).getView();
        searchInput.setOnEditorActionListener(editorActionListener);
        recentLayout = (LinearLayout) $.id(R.id.layout_recent).getView();
        hotLayout = (LinearLayout) $.id(R.id.layout_hot).getView();
        $.id(R.id.back_to_forward).clicked(backClickListener);
        $.id(R.id.search_btn).clicked(searchClickListener);
        $.id(R.id.clear_recently).clicked(this, "clearRecently");

        List<String> recentList = ShopManager.getInstance().getSearchTextList("market_search_recently");
        if (recentList.size() > 0) {
            recentFlow.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Walks the stored list backwards so its last entry appears as the first tag.
            for (int i = recentList.size() - 1; i >= 0; i--) {
                TextView tv = (TextView) inflater.inflate(R.layout.item_flow_hot, recentLayout, false);
                tv.setText(recentList.get(i));
                tv.setOnClickListener(tagClickListener);
                recentFlow.addView(tv);
            }
            $.id(recentLayout).visible();
        } else {
            $.id(recentLayout).gone();
        }
        refreshHotSearch();
        ShopManager.getInstance().tryRequestHotSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
        new Handler().postDelayed(new SearchDelayedShowTask(this), 500);
    }

    private void refreshHotSearch() {
        List<String> hotList = ShopManager.getInstance().getSearchTextList("market_search_hot");
        // An empty hot list hides the whole section but leaves any tags already in hotFlow.
        if (hotList.size() > 0) {
            hotFlow.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < hotList.size(); i++) {
                TextView tv = (TextView) inflater.inflate(R.layout.item_flow_hot, hotFlow, false);
                tv.setText(hotList.get(i));
                tv.setOnClickListener(tagClickListener);
                hotFlow.addView(tv);
            }
            $.id(hotLayout).visible();
        } else {
            $.id(hotLayout).gone();
        }
    }

    /**
     * Null or empty text does nothing. The term goes to ShopFragment in a map under "searchText",
     * and the host activity is finished so going back does not return to this page.
     */
    public void doSearch(String srchText) {
        if (!TextUtils.isEmpty(srchText)) {
            ShopManager.getInstance().updateRecentlyData(srchText);
            AnalyticsManager.getInstance().onAnalyticEvent("1401ServiceMarket_SearchResult", "from", "搜索页面");
            Map<String, String> initData = new HashMap<>();
            initData.put("searchText", srchText);
            Navigator.goFragment(ShopFragment.class, "map", initData);
            getActivity().finish();
        }
    }

    public void clearRecently() {
        // Clears stored recent terms by writing an empty value under the key that onViewCreated
        // reads; the tag views stay in recentFlow but their section is hidden.
        KeyValueStore.getInstance().updateKV("market_search_recently", "");
        $.id(recentLayout).gone();
    }

    public void onEventMainThread(HotSearchEvent event) {
        // On failure the hot tags already drawn stay as they are.
        if (event.isSuccess()) {
            refreshHotSearch();
        }
    }

    private View.OnClickListener backClickListener = new SearchBackClickListener(this);

    private View.OnClickListener searchClickListener = new SearchButtonClickListener(this);

    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    private View.OnClickListener tagClickListener = new SearchTagClickListener(this);
}
