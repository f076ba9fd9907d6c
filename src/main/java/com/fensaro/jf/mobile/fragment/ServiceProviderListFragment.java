/*
 * Shows a paged list of service providers, grouped and with every group kept expanded, using query
 * parameters taken from the launching activity's intent extras. Requests go through ShopManager,
 * and each result comes back as a ServiceProviderListEvent on EventBus, which onEventMainThread
 * handles: page 1 replaces the adapter's contents and later pages are appended. The registration
 * in onViewCreated and the unregistration in onDestroyView bracket when those events can arrive.
 * The static accessors let the separate click and scroll listener classes read private state and
 * call loadNextPage. After every response the parameters are switched to the "fixMap" extra when
 * one exists, so only the first request is sure to use "map".
 */
package com.fensaro.jf.mobile.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ShopManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.Map;

import unnamed.ServiceProviderChildClickListener;
import unnamed.ServiceProviderGroupClickListener;
import unnamed.ServiceProviderScrollListener;
import unnamed.ClickableSpanListener;
import unnamed.Navigator;
import unnamed.ServiceProviderAdapter;
import unnamed.BaseFragment;
import unnamed.ServiceProviderListEvent;
import unnamed.TextClickHelper;

public class ServiceProviderListFragment extends BaseFragment {

    /**
     * Page of the last response or request. It starts at 1, is overwritten with the event's page
     * number on every response, and is incremented by loadNextPage before it asks for the next
     * page.
     */
    private int pageNum = 1;
    private Map<String, String> params;
    private ServiceProviderAdapter adapter;
    private PullToRefreshExpandableListView pullToRefreshList;
    private ExpandableListView expandableListView;

    /**
     * Gates loadNextPage. It turns false when a successful page comes back empty or when a request
     * fails, and it is recomputed on the next response.
     */
    private boolean hasMoreData = true;
    private ProgressDialog progressDialog;


    private ExpandableListView.OnChildClickListener childClickListener = new ServiceProviderChildClickListener(this);

    private ExpandableListView.OnGroupClickListener groupClickListener = new ServiceProviderGroupClickListener(this);

    public ServiceProviderListFragment() {
        super.analyticsEnabled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_service_provider_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This assumes the launching intent carries extras. onCreate runs before onViewCreated, so
        // params is set before the first request is sent.
        params = (Map<String, String>) getActivity().getIntent().getExtras().getSerializable("map");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must happen before the first request below, so that its response event is delivered to
        // this fragment.
        EventBus.getDefault().register(this);

        $.id(R.id.scroll_top).clicked(this, "onRescrollToTop");

        pullToRefreshList = (PullToRefreshExpandableListView) $.id(R.id.pull_to_refresh_list).getView();
        // Pull gestures are turned off, so the widget only hosts the expandable list. Paging is
        // driven by the scroll listener instead.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        expandableListView = pullToRefreshList.getRefreshableView();
        // Passing null removes the default expand/collapse arrow. Groups are expanded in code
        // after each load.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(groupClickListener);
        expandableListView.setOnChildClickListener(childClickListener);
        adapter = new ServiceProviderAdapter();
        expandableListView.setAdapter(adapter);
        // The listener gets this fragment so it can use the static accessors such as
        // isScrolledDown and loadNextPage.
        expandableListView.setOnScrollListener(new ServiceProviderScrollListener(this));

        // The first load always asks for page 1 and shows no progress dialog, unlike the retry
        // path.
        ShopManager.getInstance().tryRequestServiceProviderList(params, 1, false);
    }

    /**
     * Retry entry point, bound by name to the reload button in the failure branch. It creates the
     * dialog once, reuses it afterwards, and asks again for the current pageNum.
     */
    public void tryRequestServiceProviderList() {
        if (progressDialog == null) {
            progressDialog = Navigator.showRequestDataDialog(getActivity(), getResources().getString(R.string.loading_currency_fragment));
        }
        progressDialog.show();
        ShopManager.getInstance().tryRequestServiceProviderList(params, pageNum, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ServiceProviderListEvent event) {


        //请求成功
        if (event.isSuccess()) {
            //判断是否还有更多数据
            hasMoreData = event.getServiceProviderList().size() > 0;
            // A response for page 1 resets the list. Any other page number appends to it, so a
            // page-3 response adds its groups after those from pages 1 and 2.
            if (event.getpNum() == 1) {
                adapter.load(event.getServiceProviderList());
            } else {
                adapter.append(event.getServiceProviderList());
            }
            //展开所有分组
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                // Expansion runs over every group after each load or append, so newly appended
                // groups also show their children.
                expandableListView.expandGroup(i);
            }

            // The placeholder is shown only when the adapter has no groups at all. An empty later
            // page therefore leaves the existing list visible.
            showEmptyView();
        } else {
            // A failure stops further paging until the reload button succeeds.
            hasMoreData = false;
            $.id(R.id.nocontent).visible().background(R.color.background);
            $.id(R.id.nocontent_icon).image(R.drawable.ic_network_error);
            $.id(R.id.nocontent_msg).text("网络异常，请稍后重试。");
            // The button calls tryRequestServiceProviderList by name through AQuery, so that
            // method must stay public with that exact name.
            $.id(R.id.reload).text("重新加载").clicked(this, "tryRequestServiceProviderList").visible();
        }
        // The page number is taken from the event, even on failure. If page 3 fails, a retry
        // therefore asks for page 3 again.
        pageNum = event.getpNum();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Runs after every response, so the next request (a retry or the next page) uses "fixMap"
        // whenever the intent supplies it.
        reloadFixParams();


    }

    /**
     * Prefers the "fixMap" extra and falls back to "map" when it is absent.
     */
    private void reloadFixParams() {
        params = (Map<String, String>) getActivity().getIntent().getExtras().getSerializable("fixMap");
        if (params == null) {
            params = (Map<String, String>) getActivity().getIntent().getExtras().getSerializable("map");
        }
    }


    public void onRescrollToTop() {
        // Fades the scroll-to-top button out and hides it, then jumps the list to its first row.
        $.id(R.id.scroll_top).animate(R.anim.fade_out).gone();
        expandableListView.setSelection(0);
    }

    public void showEmptyView() {
        if (adapter != null && adapter.getGroupCount() > 0) {
            $.id(R.id.nocontent).gone();
        } else {
            $.id(R.id.nocontent).visible().background(R.color.background);
            $.id(R.id.nocontent_icon).image(R.drawable.ic_list_empty);
            $.id(R.id.nocontent_msg).text("抱歉，没有找到相关内容\n您可以来需求市场发布需求~");
            $.id(R.id.reload).gone();
            // Makes the second line of the message tappable, shown in green. Taps are handled by
            // ClickableSpanListener, which is given this fragment.
            TextClickHelper.processClickable($.id(R.id.nocontent_msg).getTextView(), "您可以来需求市场发布需求~", new ClickableSpanListener(this, App.getInstance().getResources().getColor(R.color.text_green)));
        }
    }

    public static Map getParams(ServiceProviderListFragment fragment) {
        return fragment.params;
    }

    public static ServiceProviderAdapter getAdapter(ServiceProviderListFragment fragment) {
        return fragment.adapter;
    }

    public static AQuery getQueryA(ServiceProviderListFragment fragment) {
        return fragment.$;
    }

    public static boolean isScrolledDown(ServiceProviderListFragment fragment) {
        // Positions count flattened group and child rows. With 1 header and a first visible
        // position of 8, the value is 8 - 1 = 7, and 7 > 6 is true.
        return (fragment.expandableListView.getFirstVisiblePosition() - fragment.expandableListView.getHeaderViewsCount()) > 6;

    }

    public static ExpandableListView getListView(ServiceProviderListFragment fragment) {
        return fragment.expandableListView;
    }

    public static AQuery getQueryB(ServiceProviderListFragment fragment) {
        return fragment.$;
    }

    public static AQuery getQueryC(ServiceProviderListFragment fragment) {
        return fragment.$;
    }

    public static AQuery getQueryD(ServiceProviderListFragment fragment) {
        return fragment.$;
    }

    /**
     * Does nothing once hasMoreData is false. Otherwise it advances the page and refreshes params
     * before sending the request, without a progress dialog.
     */
    public static void loadNextPage(ServiceProviderListFragment fragment) {
        if (fragment.hasMoreData) {
            fragment.pageNum++;
            fragment.reloadFixParams();
            ShopManager.getInstance().tryRequestServiceProviderList(fragment.params, fragment.pageNum, false);
        }
    }

}
