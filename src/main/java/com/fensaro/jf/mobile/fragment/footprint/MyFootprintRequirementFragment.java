/*
 * Lists the requirements the user has browsed, in a pull-to-refresh list capped at 100 rows. It
 * fills first from the local store and then refreshes through MyFavoritesManager. Requests start
 * from onViewCreated, onRefresh, onLoadingMore and reload, each marking the loading flag. Replies
 * arrive as FootprintRequirementsLoadEvent on the main thread, where rows are re-read locally by
 * timestamp. A FootprintDeleteEvent with key 2 removes one requirement, or all of them when the id
 * has no stored row. The parent footprint fragment's page index decides whether the loading dialog
 * shows.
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
import com.fensaro.jf.mobile.model.RequirementForFvOrFp;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.FootprintRequirementLongClickListener;
import unnamed.FootprintRequirementsAdapter;
import unnamed.FootprintRequirementsLoadEvent;
import unnamed.FootprintDeleteEvent;
import unnamed.KeyValueStore;
import unnamed.Navigator;

/**
 * 需求
 */
public class MyFootprintRequirementFragment extends PullAndLoadmoreFragment {

    private FootprintRequirementsAdapter adapter;
    /**
     * Set from the size of each loaded page. Once false, onLoadingMore stops requesting.
     */
    private boolean hasMore = true;
    /**
     * Guards against duplicate requests. Only the load handler clears it, for events whose belong
     * value is the footprint one.
     */
    private boolean loading = false;

    /**
     * These static accessors hand the private list and adapter to callers outside the class.
     */
    public static ListView getListView(MyFootprintRequirementFragment fragment) {
        return fragment.listView;
    }

    public static FootprintRequirementsAdapter getAdapter(MyFootprintRequirementFragment fragment) {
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

        adapter = new FootprintRequirementsAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(itemLongClickListener);

        // Stored rows are shown before the network reply, and the load handler re-reads the same
        // source.
        adapter.addData(MyFavoritesManager.getInstance().loadFootprintRequirements(0));

        requestData();
    }

    @Override
    protected final void onRefresh() {
        if (!loading) {
            loading = true;
            // Clears the base list's no-more state and asks from timestamp 0, which the handler
            // treats as a first page.
            isNomore = false;
            MyFavoritesManager.getInstance().tryRequestFootprintRequirements(0);
        }
    }

    @Override
    protected final void onLoadingMore() {
        // The last row's time is the paging cursor. No request is sent once 100 rows are listed,
        // even when hasMore is still true.
        if (hasMore && !loading && adapter.getCount() < 100) { // 最多支持到100条
            loading = true;
            MyFavoritesManager.getInstance().tryRequestFootprintRequirements(
                    adapter.getItem(adapter.getCount() - 1).getTime());
        }
    }

    @Override
    protected final void reload() {
        if (!loading) {
            loading = true;
            MyFavoritesManager.getInstance().tryRequestFootprintRequirements(0);
        }
    }

    public void requestData() {
        // 仅当前页为需求页时显示加载框
        MyFootprintFragment fragment = (MyFootprintFragment) getFragmentManager()
                .findFragmentByTag("actionbarFragment");
        if (fragment.getCurrentIndex() == 2) {
            showProgressDialog();
        }

        loading = true;
        MyFavoritesManager.getInstance().tryRequestFootprintRequirements(0);
    }

    @Override
    protected final void onItemClick(int position) {
        Navigator.go(adapter.getItem(position).getRequirementDetailUrl());
    }

    /**
     * Created when the fields are initialized, before any lifecycle callback, and attached in
     * onViewCreated.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new FootprintRequirementLongClickListener(this);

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

    public void onEventMainThread(FootprintRequirementsLoadEvent event) {
        // Replies with other belong values are ignored and leave loading untouched.
        if (MyFavoritesManager.BELONG_FOOTPRINT == event.getBelong()) {
            loading = false;
            if (event.isSuccess()) {
                // More than three rows means more may follow. For example, 2 rows sets hasMore to
                // false, and the footer is added below.
                List<RequirementForFvOrFp> requirements = MyFavoritesManager.getInstance().loadFootprintRequirements(
                        event.getTimeStamp());
                // 判断是否需要显示加载更多
                hasMore = requirements.size() > 3;

                // 判断是否是刷新
                if (event.getTimeStamp() == 0) {
                    adapter.addData(requirements);
                } else {
                    adapter.appendData(requirements);
                }

                // The footer also shows when exactly 100 rows are listed, matching the cap in
                // onLoadingMore.
                if (!hasMore || adapter.getCount() == 100) {
                    showNomoreFooter(adapter.getCount() - 1, "没有更多啦～\n我们会记录您最近的100条浏览历史");
                }
                showEmptyView();
            } else {
                // Failure stops paging. The error layout and its reload button, which calls
                // requestData, show only when the list is empty.
                hasMore = false;
                if (adapter.getCount() <= 0) {
                    $.id(R.id.empty_hint_ll).visible().background(R.color.empty_warn_background);
                    $.id(R.id.empty_icon).image(R.drawable.warn_icon);
                    $.id(R.id.empty_text).text("网络异常，请稍后重试。");
                    $.id(R.id.status_right_text_tv).text("重新加载").clicked(this, "requestData").visible();
                }
            }
            // These run on both success and failure, so any matching reply closes the pull
            // indicator and the dialog.
            refreshListView.onRefreshComplete();
            hideProgressDialog();
        }
    }

    public void onEventMainThread(FootprintDeleteEvent event) {
        // Key 2 selects requirement deletions; other keys are ignored here.
        if (2 == event.getKey()) {
            if (event.isSuccess()) {
                RequirementForFvOrFp requirement = KeyValueStore.getInstance().getDaoSession()
                        .getRequirementForFvOrFpDao().load(event.getId());
                if (requirement != null) {
                    adapter.remove(requirement);
                    KeyValueStore.getInstance().getDaoSession().getRequirementForFvOrFpDao().delete(requirement);
                    showEmptyView();
                } else {
                    // When no stored row matches the id, the adapter is emptied and the rows
                    // returned by loadFootprintRequirements(0) are deleted in one transaction, so
                    // the list ends empty.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    KeyValueStore.getInstance().getDaoSession().getRequirementForFvOrFpDao().deleteInTx(
                            MyFavoritesManager.getInstance().loadFootprintRequirements(0)
                    );
                    showEmptyView();
                }
            } else {
                Toaster.showShort(getActivity(), "网络异常，请稍后再试...");
            }
        }
    }
}
