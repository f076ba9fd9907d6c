/*
 * Shows one status tab of the order list for either the employer role (role 0) or the
 * service-provider role. It first fills its adapter with cached orders from TeamWorkManager, then
 * asks the manager to fetch them from the server. Results come back as EmployerOrdersEvent or
 * EmployeeOrdersEvent on the EventBus, and only events whose orderTab matches this page are
 * handled. Page 1 replaces the list and later pages are appended. Before each request the page
 * reads orderType from the parent fragment tagged "actionbarFragment", so a type picked in the
 * parent applies to every tab.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;

import de.greenrobot.event.EventBus;

import unnamed.EmployeeOrderAdapter;
import unnamed.EmployeeOrdersEvent;
import unnamed.EmployerOrderAdapter;
import unnamed.EmployerOrdersEvent;
import unnamed.EmptyOrdersPublishClickSpan;
import unnamed.EmptyTabPublishClickSpan;
import unnamed.TextClickHelper;

public class OrderEmployBaseFragment extends PullAndLoadmoreFragment {

    /**
     * Set from the arguments in onViewCreated; it decides which one of the two adapters is
     * created, and the other stays null.
     */
    private int role; // 用户角色，0：雇主，其他：服务商
    /**
     * Starts from the arguments, but loadOrders overwrites it from the parent fragment, or from
     * the "fixOrderType" intent extra, before every request.
     */
    private int orderType;
    private int orderTab; // 子页面Tab
    private EmployerOrderAdapter employerAdapter;
    private EmployeeOrderAdapter employeeAdapter;
    /**
     * One-based page to request: refresh and reload reset it to 1, load-more increments it, and
     * each matching event sets it to the event's page.
     */
    private int pageNum = 1;
    /**
     * True only when the last successful page held more than 3 items; onLoadingMore does nothing
     * while it is false.
     */
    private boolean hasMore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView means only pages with a live view
        // react to order events.
        EventBus.getDefault().register(this);
        role = getArguments().getInt("role");
        orderType = getArguments().getInt("orderType");
        orderTab = getArguments().getInt("orderTab");
        if (role == 0) {// 雇主
            employerAdapter = new EmployerOrderAdapter(getActivity());
            listView.setAdapter(employerAdapter);
        } else {
            employeeAdapter = new EmployeeOrderAdapter(getActivity());
            listView.setAdapter(employeeAdapter);
        }
        // 加载本地缓存的数据
        if (role == 0) {
            // The cached list is chosen by filter; for example, orderType 0 with orderTab 2 loads
            // getEmployerListByOrderTab(2), and orderType 0 with tab 0 loads the full list.
            if (orderType == 0) {
                if (orderTab == 0) {
                    employerAdapter.load(TeamWorkManager.getInstance().getEmployerAllList());
                } else {
                    employerAdapter.load(TeamWorkManager.getInstance().getEmployerListByOrderTab(orderTab));
                }
            } else {
                employerAdapter.load(TeamWorkManager.getInstance().getEmployerListByOrderTypeAndOrderTab(orderType, orderTab));
            }
        } else {
            if (orderType == 0) {
                if (orderTab == 0) {
                    employeeAdapter.load(TeamWorkManager.getInstance().getEmployeeAllList());
                } else {
                    employeeAdapter.load(TeamWorkManager.getInstance().getEmployeeListByOrderTab(orderTab));
                }
            } else {
                employeeAdapter.load(TeamWorkManager.getInstance().getEmployeeListByOrderTypeAndOrderTab(orderType, orderTab));
            }
        }
        // Cached rows stay on screen until the server response event replaces them.
        tryRequestOrders();
    }

    private void loadOrders() {
        // The cast assumes the fragment tagged "actionbarFragment" is an OrderEmployFragment;
        // reading its orderType here picks up any type chosen in its popup.
        orderType = ((OrderEmployFragment) getFragmentManager().findFragmentByTag("actionbarFragment")).orderType;
        String fixOrderType = getActivity().getIntent().getStringExtra("fixOrderType");
        // A non-empty "fixOrderType" extra overrides the parent's choice; Integer.parseInt throws
        // NumberFormatException if it is not numeric.
        if (!TextUtils.isEmpty(fixOrderType)) {
            orderType = Integer.parseInt(fixOrderType);
        }
        if (role == 0) {// 雇主
            TeamWorkManager.getInstance().tryRequestEmployerOrders(orderType, pageNum, orderTab);
        } else {
            TeamWorkManager.getInstance().tryRequestEmployeeOrders(orderType, pageNum, orderTab);
        }
    }

    @Override
    protected final void onRefresh() {
        // Pull-to-refresh restarts at page 1 and also calls tryRequestOrders with 256 for
        // employers or 512 otherwise.
        pageNum = 1;
        loadOrders();
        if (role == 0) { // 雇主
            TeamWorkManager.getInstance().tryRequestOrders(256);
        } else {
            TeamWorkManager.getInstance().tryRequestOrders(512);
        }
    }

    @Override
    protected final void onLoadingMore() {
        // Without more data, no request is made and pageNum is left unchanged.
        if (hasMore) {
            pageNum++;
            loadOrders();
        }
    }

    @Override
    protected final void reload() {
        pageNum = 1;
        loadOrders();
    }

    /**
     * 雇主的接口回调
     */
    public void onEventMainThread(EmployerOrdersEvent event) {
        // Every tab fragment with a view is registered on the bus and receives every event. Only
        // the fragment whose orderTab matches the event handles it.
        if (event.getOrderTab() == orderTab && employerAdapter != null) { // 只处理属于自己的
            if (event.isSuccess()) {
                // For example, 4 items give hasMore true, and 3 or fewer give false, which adds
                // the no-more footer below.
                hasMore = event.getEmployerListData().size() > 3 ? true : false;
                if (event.getPageNum() == 1) {
                    employerAdapter.load(event.getEmployerListData());
                } else {
                    employerAdapter.appandData(event.getEmployerListData());
                }
                if (!hasMore) {
                    // The footer is placed at the position of the last row, getCount() - 1.
                    showNomoreFooter(employerAdapter.getCount() - 1, "");
                }
                showEmptyView();
            } else {
                // A failed request stops load-more; the error view replaces the list only when no
                // rows are shown, so earlier or cached rows stay visible.
                hasMore = false;
                if (employerAdapter.getCount() <= 0) {
                    showNetworkError();
                }
            }
            // Runs on success and failure alike, keeping pageNum equal to the last page answered.
            pageNum = event.getPageNum();
            refreshListView.onRefreshComplete();
            hideProgressDialog();
        }
    }

    /**
     * 服务商的接口回调
     */
    public void onEventMainThread(EmployeeOrdersEvent event) {
        // Same flow as the employer handler, using the service-provider adapter and data.
        if (event.getOrderTab() == orderTab && employeeAdapter != null) {
            if (event.isSuccess()) {
                hasMore = event.getEmployeeListData().size() > 3 ? true : false;
                if (event.getPageNum() == 1) {
                    employeeAdapter.load(event.getEmployeeListData());
                } else {
                    employeeAdapter.appandData(event.getEmployeeListData());
                }
                if (!hasMore) {
                    showNomoreFooter(employeeAdapter.getCount() - 1, "");
                }
                showEmptyView();
            } else {
                hasMore = false;
                if (employeeAdapter.getCount() <= 0) {
                    showNetworkError();
                }
            }
            pageNum = event.getPageNum();
            refreshListView.onRefreshComplete();
            hideProgressDialog();
        }
    }

    /**
     * Hides the empty layout when the role's adapter has rows; otherwise shows the no-orders icon
     * and text for this tab and hides the reload button.
     */
    public void showEmptyView() {
        if (role == 0) {
            if (employerAdapter != null && employerAdapter.getCount() > 0) {
                $.id(R.id.empty_layout).gone();
                return;
            }
        } else {
            if (employeeAdapter != null && employeeAdapter.getCount() > 0) {
                $.id(R.id.empty_layout).gone();
                return;
            }
        }
        $.id(R.id.empty_layout).visible().background(R.color.common_bg_color);
        $.id(R.id.empty_icon).image(R.drawable.empty_no_order_list);
        $.id(R.id.reload_btn).gone();
        // Tabs 0 to 4 match the parent's status labels; any other value keeps the icon but leaves
        // the text unchanged.
        switch (orderTab) {
            case 0:
                if (role == 0) {
                    $.id(R.id.empty_text).text("暂时没有任何订单\n快来发布需求吧~");
                    // Makes only the trailing phrase clickable, through a span that receives this
                    // fragment.
                    TextClickHelper.processClickable($.id(R.id.empty_text).getTextView(), "快来发布需求吧~",
                            new EmptyOrdersPublishClickSpan(this, App.getInstance().getResources().getColor(R.color.highlight_color)));
                } else {
                    $.id(R.id.empty_text).text("暂时没有任何订单哦，赶紧去需求市场逛逛吧~");
                }
                break;
            case 1:
                if (role == 0) { // 雇主判断
                    showEmptyText("选标中");
                } else {
                    showEmptyText("投标中");
                }
                break;
            case 2:
                showEmptyText("签约中");
                break;
            case 3:
                showEmptyText("执行中");
                break;
            case 4:
                showEmptyText("已完成");
                break;
        }
    }

    /**
     * Builds the empty message around the status word; for example, "签约中" for an employer gives
     * "您还没有签约中的需求" followed by a clickable publish line.
     */
    private void showEmptyText(String tip) {
        if (role == 0) {// 雇主
            $.id(R.id.empty_text).text("您还没有" + tip + "的需求" + "\n" + "快来发布需求吧~");
            TextClickHelper.processClickable($.id(R.id.empty_text).getTextView(), "快来发布需求吧~",
                    new EmptyTabPublishClickSpan(this, App.getInstance().getResources().getColor(R.color.highlight_color)));
        } else {
            $.id(R.id.empty_text).text("您还没有" + tip + "的订单哦，赶紧去需求市场逛逛吧~");
        }
    }

    private void showNetworkError() {
        // Only the page whose tab is currently selected shows the error layout.
        if (isCurrentTab()) {
            $.id(R.id.empty_layout).visible().background(R.color.common_bg_color);
            $.id(R.id.empty_icon).image(R.drawable.bg_network_error);
            $.id(R.id.empty_text).text("网络异常，请稍后重试。");
            // The reload button calls tryRequestOrders by name, so that method must stay public
            // under that name.
            $.id(R.id.reload_btn).text("重新加载").clicked(this, "tryRequestOrders").visible();
        }
    }

    public void tryRequestOrders() {
        if (!isAdded()) { // 尚未建出的页签：建出时（onViewCreated）按当前类型自己请求
            return;
        }
        // 仅当前Tab弹出加载框
        if (isCurrentTab()) {
            // Only the visible tab opens a progress dialog; the other tabs load without one.
            showProgressDialog();
        }
        loadOrders();
    }

    private boolean isCurrentTab() {
        OrderEmployFragment actionbarFragment = (OrderEmployFragment) getFragmentManager().findFragmentByTag("actionbarFragment");
        // The parent returns index 0 before its pager adapter exists, so tab 0 counts as current
        // at that point.
        return actionbarFragment.getCurrentIndex() == orderTab;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so a page whose view is destroyed stops
        // receiving events.
        EventBus.getDefault().unregister(this);
    }

}
