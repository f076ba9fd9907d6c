/*
 * Lists the services the user has browsed, in a pull-to-refresh list capped at 100 rows. It shows
 * stored rows first and then refreshes through MyFavoritesManager. Requests start from
 * onViewCreated, onRefresh, onLoadingMore and reload, each setting the loading flag. Replies
 * arrive as FootprintServicesLoadEvent on the main thread, where rows are re-read locally from the
 * event's timestamp. A FootprintDeleteEvent with key 0 removes one service, or all of them when
 * the id has no stored row. The loading dialog shows only when the parent footprint fragment is on
 * page 0.
 */
package com.fensaro.jf.mobile.fragment.footprint;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.manager.MyFavoritesManager;
import com.fensaro.jf.mobile.model.ServiceForFvOrFp;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.FootprintServiceLongClickListener;
import unnamed.FootprintServicesAdapter;
import unnamed.FootprintServicesLoadEvent;
import unnamed.FootprintDeleteEvent;
import unnamed.KeyValueStore;
import unnamed.Navigator;

/**
 * 服务
 */
public class MyFootprintServicesFragment extends PullAndLoadmoreFragment {

    private FootprintServicesAdapter adapter;
    /**
     * Set from each page's size. Once false, onLoadingMore sends nothing more.
     */
    private boolean hasMore = true;
    /**
     * True while a request is pending. Only the load handler clears it, for footprint-tagged
     * replies.
     */
    private boolean loading = false;

    /**
     * These static accessors hand the private list and adapter to callers outside the class.
     */
    public static ListView getListView(MyFootprintServicesFragment fragment) {
        return fragment.listView;
    }

    public static FootprintServicesAdapter getAdapter(MyFootprintServicesFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated, so events arrive only while the list and
        // adapter exist.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);

        adapter = new FootprintServicesAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(itemLongClickListener);

        // Stored rows are shown while the first request runs, and the load handler re-reads them
        // afterwards.
        adapter.addData(MyFavoritesManager.getInstance().loadFootprintServices(0));

        requestData();
    }

    @Override
    protected final void onRefresh() {
        if (!loading) {
            loading = true;
            isNomore = false;
            // Clears the base list's no-more state and asks from timestamp 0, which the handler
            // treats as a first page.
            MyFavoritesManager.getInstance().tryRequestFootprintServices(0);
        }
    }

    @Override
    protected final void onLoadingMore() {
        if (hasMore && !loading && adapter.getCount() < 100) { // 最多支持到100条
            loading = true;
            // The last row's time is the cursor for the next page. At 100 rows no further page is
            // requested; for example, with 98 rows one more request is allowed.
            MyFavoritesManager.getInstance().tryRequestFootprintServices(
                    adapter.getItem(adapter.getCount() - 1).getTime());
        }
    }

    @Override
    protected final void reload() {
        if (!loading) {
            loading = true;
            MyFavoritesManager.getInstance().tryRequestFootprintServices(0);
        }
    }

    public void requestData() {
        // 仅当前页为服务页时显示加载框
        MyFootprintFragment fragment = (MyFootprintFragment) getFragmentManager()
                .findFragmentByTag("actionbarFragment");
        // The parent must exist under the actionbarFragment tag; index 0 is the service page, and
        // it is also what getCurrentIndex returns before the pager adapter exists. The request is
        // sent even if one is already running.
        if (fragment.getCurrentIndex() == 0) {
            showProgressDialog();
        }

        loading = true;
        MyFavoritesManager.getInstance().tryRequestFootprintServices(0);
    }

    @Override
    protected final void onItemClick(int position) {
        Navigator.go(adapter.getItem(position).getServiceDetailUrl());
    }

    /**
     * Created when the fields are initialized, before any lifecycle callback, and attached in
     * onViewCreated.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new FootprintServiceLongClickListener(this);

    public void showEmptyView() {
        if (adapter == null || adapter.getCount() <= 0) {
            $.id(R.id.empty_hint_ll).visible().background(R.color.empty_top_background);
            $.id(R.id.empty_icon).image(R.drawable.empty_service_icon);
            $.id(R.id.status_right_text_tv).gone();
            $.id(R.id.empty_text).text("暂无足迹");
        } else {
            $.id(R.id.empty_hint_ll).gone();
        }
    }

    public void onEventMainThread(FootprintServicesLoadEvent event) {
        // Only footprint-tagged replies are handled; others leave loading unchanged.
        if (MyFavoritesManager.BELONG_FOOTPRINT == event.getBelong()) {
            loading = false;
            if (event.isSuccess()) {
                // More than three rows counts as a page with more behind it. For example, 5 rows
                // keeps paging on, while 0 rows sets hasMore to false.
                List<ServiceForFvOrFp> services = MyFavoritesManager.getInstance()
                        .loadFootprintServices(event.getTimeStamp());
                // 判断是否需要显示加载更多
                hasMore = services.size() > 3;

                // 判断是否是刷新
                if (event.getTimeStamp() == 0) {
                    adapter.addData(services);
                } else {
                    adapter.appendData(services);
                }

                // The footer also shows at exactly 100 rows, matching the cap in onLoadingMore.
                if (!hasMore || adapter.getCount() == 100) {
                    showNomoreFooter(adapter.getCount() - 1, "没有更多啦～\n我们会记录您最近的100条浏览历史");
                }
                showEmptyView();
            } else {
                // Failure stops paging. The error layout and its reload button, which calls
                // requestData, show only when nothing is listed.
                hasMore = false;
                if (adapter.getCount() <= 0) {
                    $.id(R.id.empty_hint_ll).visible().background(R.color.empty_warn_background);
                    $.id(R.id.empty_icon).image(R.drawable.warn_icon);
                    $.id(R.id.empty_text).text("网络异常，请稍后重试。");
                    $.id(R.id.status_right_text_tv).text("重新加载").clicked(this, "requestData").visible();
                }
            }
            // These run on both outcomes, so any matching reply closes the pull indicator and the
            // dialog.
            refreshListView.onRefreshComplete();
            hideProgressDialog();
        }
    }

    public void onEventMainThread(FootprintDeleteEvent event) {
        // Key 0 selects service deletions; other keys are ignored.
        if (event.getKey() == 0) {
            if (event.isSuccess()) {
                ServiceForFvOrFp service = KeyValueStore.getInstance().getDaoSession()
                        .getServiceForFvOrFpDao().load(event.getId());
                if (service != null) {
                    adapter.remove(service);
                    KeyValueStore.getInstance().getDaoSession().getServiceForFvOrFpDao().delete(service);
                    showEmptyView();
                } else {
                    // When no stored row matches the id, the adapter is emptied and the rows
                    // returned by loadFootprintServices(0) are deleted in one transaction, so the
                    // list ends empty.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    KeyValueStore.getInstance().getDaoSession().getServiceForFvOrFpDao().deleteInTx(
                            MyFavoritesManager.getInstance().loadFootprintServices(0)
                    );
                    showEmptyView();
                }
            } else {
                Toaster.showShort(getActivity(), "网络异常，请稍后再试...");
            }
        }
    }
}
