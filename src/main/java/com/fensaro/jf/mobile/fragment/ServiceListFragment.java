/*
 * Lists services in a RecyclerView that can switch between one and two columns, loading page by
 * page. Request parameters come from the intent extras, "map" at first and "fixMap" in preference
 * after the first response. Pages are requested through ShopManager.tryRequestServiceList and
 * return as ServiceListEvent on the main thread. Page 1 replaces the list, later pages append, and
 * an empty page or a failure stops paging. pageNum and hasMore are shared with the static
 * loadNextPage, which code outside the class calls when scrolling.
 */
package com.fensaro.jf.mobile.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ShopManager;

import de.greenrobot.event.EventBus;

import java.util.Map;

import unnamed.BaseFragment;
import unnamed.ClickableTextSpan;
import unnamed.Navigator;
import unnamed.RecyclerScrollListener;
import unnamed.ServiceListAdapter;
import unnamed.ServiceListEvent;
import unnamed.TextClickHelper;

public class ServiceListFragment extends BaseFragment {
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ServiceListAdapter adapter;

    private ProgressDialog progressDialog;
    private Map<String, String> params;

    /**
     * Starts at 1 and is set to the event's page number on every response.
     */
    private int pageNum = 1;
    /**
     * Becomes false after an empty page or a failure, and loadNextPage then does nothing.
     */
    private boolean hasMore = true;

    public ServiceListFragment() {
        analyticsEnabled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_service_list);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first request uses the "map" extra.
        params = (Map<String, String>) getActivity().getIntent().getExtras().getSerializable("map");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);

        $.id(R.id.tip_back_to_content_top).clicked(this, "onRescrollToTop");

        recyclerView = (RecyclerView) $.id(R.id.recycler_service_list).getView();

        layoutManager = new GridLayoutManager(getActivity(), 1);
        adapter = new ServiceListAdapter(getActivity(), layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerScrollListener(this));

        // The first page is requested without the progress dialog.
        ShopManager.getInstance().tryRequestServiceList(params, 1, false);
    }

    /**
     * Retry target of the "重新加载" button, bound by method name, so the name must stay. It reuses
     * one dialog and requests the current pageNum.
     */
    public void tryRequestServiceList() {
        if (progressDialog == null)
            progressDialog = Navigator.showRequestDataDialog(getActivity(), getResources().getString(R.string.information_requesting));
        progressDialog.show();
        ShopManager.getInstance().tryRequestServiceList(params, pageNum, false);
    }

    /**
     * 切换布局 单列 or 多列
     */
    public void switchLayout() {

        // Toggles between 1 and 2 columns, then rebinds all items so they lay out for the new
        // span.
        if (layoutManager.getSpanCount() == 1)
            layoutManager.setSpanCount(2);
        else
            layoutManager.setSpanCount(1);

        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    public void onEventMainThread(ServiceListEvent event) {

        if (event.isSuccess()) {

            // Any non-empty page means more may follow.
            hasMore = event.getServiceList().size() > 0;

            // Page 1 replaces the adapter data; any other page is appended.
            if (event.getpNum() == 1)
                adapter.load(event.getServiceList());
            else
                adapter.append(event.getServiceList());

            showEmptyView();
        } else {
            // On failure, paging stops and the network-error view offers a reload.
            hasMore = false;

            $.id(R.id.list_empty_layout).visible().background(R.color.bg_color);
            $.id(R.id.iv_list_empty).image(R.drawable.no_service);
            $.id(R.id.tv_list_empty).text("网络异常，请稍后重试。");
            $.id(R.id.btn_list_empty).text("重新加载").clicked(this, "tryRequestServiceList").visible();
        }

        // Taking the event's page number means a retry after a failure asks for that same page
        // again.
        pageNum = event.getpNum();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // From the first response on, params switch to "fixMap" when present and are passed to the
        // adapter.
        loadParameters();
        adapter.setParameters(params);
    }

    private void loadParameters() {
        // "fixMap" is preferred, and "map" is the fallback when it is absent.
        params = (Map<String, String>) getActivity().getIntent().getExtras().getSerializable("fixMap");
        if (params == null)
            params = (Map<String, String>) getActivity().getIntent().getExtras().getSerializable("map");
    }

    public static boolean isHasMore(ServiceListFragment fragment) {
        return fragment.hasMore;
    }

    /**
     * 滚动到底部
     */
    public static void loadNextPage(ServiceListFragment fragment) {
        // The page is incremented before the request; for example, after page 2 this asks for page
        // 3.
        if (fragment.hasMore) {
            fragment.pageNum++;
            fragment.loadParameters();
            ShopManager.getInstance().tryRequestServiceList(fragment.params, fragment.pageNum, false);
        }
    }

    /**
     * 返回顶部
     */
    public void onRescrollToTop() {
        $.id(R.id.tip_back_to_content_top).animate(R.anim.slide_short_out_bottom).gone();
        recyclerView.smoothScrollToPosition(0);
    }

    public static AQuery getFirstQuery(ServiceListFragment fragment) {
        return fragment.$;
    }

    public static AQuery getSecondQuery(ServiceListFragment fragment) {
        return fragment.$;
    }

    public static AQuery getThirdQuery(ServiceListFragment fragment) {
        return fragment.$;
    }

    public static AQuery getFourthQuery(ServiceListFragment fragment) {
        return fragment.$;
    }

    public void showEmptyView() {
        // A null adapter or 0 items shows the empty view.
        if (adapter != null && adapter.getItemCount() > 0) {
            $.id(R.id.list_empty_layout).gone();
        } else {
            $.id(R.id.list_empty_layout).visible().background(R.color.bg_color);
            $.id(R.id.iv_list_empty).image(R.drawable.empty_item);
            $.id(R.id.tv_list_empty).text("抱歉，没有找到相关内容\n您可以来需求市场发布需求~");
            $.id(R.id.btn_list_empty).gone();
            TextView view = $.id(R.id.tv_list_empty).getTextView();
            ClickableTextSpan clickableSpan = new ClickableTextSpan(this, App.getInstance().getResources().getColor(R.color.main_color));
            // Only the trailing sentence becomes a clickable span, in main_color.
            TextClickHelper.processClickable(view, "您可以来需求市场发布需求~", clickableSpan);
        }
    }
}
