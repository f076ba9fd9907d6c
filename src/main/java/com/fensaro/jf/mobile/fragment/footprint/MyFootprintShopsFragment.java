/*
 * Shows the user's browsed shops in a pull-to-refresh list. Rows come first from what
 * MyFavoritesManager already holds, then from its network requests. Refresh, load-more, reload and
 * requestData only send requests. Results come back as FootprintListEvent on the main thread,
 * where rows are read back from the manager and then added or appended. The loading flag spans
 * each request and its event, while hasMore and a 100-row cap end paging. FootprintRemoveEvent
 * updates both the adapter and the DAO, and EventBus registration runs from onViewCreated to
 * onDestroyView.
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
import com.fensaro.jf.mobile.model.ShopForFvOrFp;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.FootprintListEvent;
import unnamed.FootprintRemoveEvent;
import unnamed.FootprintShopAdapter;
import unnamed.KeyValueStore;
import unnamed.Navigator;
import unnamed.ShopFootprintLongClickListener;

public class MyFootprintShopsFragment extends PullAndLoadmoreFragment {
    private FootprintShopAdapter adapter;
    private boolean hasMore = true;
    /**
     * Set before a request and cleared only when a footprint FootprintListEvent arrives, so
     * refresh and load-more never send a second request while one is pending.
     */
    private boolean loading = false;

    public static ListView getListView(MyFootprintShopsFragment fragment) {
        return fragment.listView;
    }

    public static FootprintShopAdapter getAdapter(MyFootprintShopsFragment fragment) {
        return fragment.adapter;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        adapter = new FootprintShopAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(itemLongClickListener);
        // Rows the manager already holds for cursor 0 are shown at once, before the request below
        // returns.
        adapter.addData(MyFavoritesManager.getInstance().loadFootprintShops(0));

        requestData();
    }



    @Override
    protected final void onRefresh() {
        if (!loading) {
            loading = true;
            isNomore = false;
            MyFavoritesManager.getInstance().tryRequestFootprintShops(0);
        }
    }

    @Override
    protected final void onLoadingMore() {
        // Paging stops at 100 rows, and the next request is keyed by the time of the last row
        // shown.
        if (hasMore && !loading && adapter.getCount() < 100) {
            loading = true;
            MyFavoritesManager.getInstance().tryRequestFootprintShops(adapter.getItem(adapter.getCount() - 1).getTime());
        }
    }

    @Override
    protected final void reload() {
        MyFavoritesManager.getInstance().tryRequestFootprintShops(0);
    }

    public void requestData() {
        // The progress dialog appears only when the fragment tagged actionbarFragment reports
        // current index 1; the request is sent either way. The empty view's reload button calls
        // this by name, so it must stay public with this name.
        if(((MyFootprintFragment)getFragmentManager().findFragmentByTag("actionbarFragment")).getCurrentIndex()==1){
            showProgressDialog();
        }
        loading = true;
        MyFavoritesManager.getInstance().tryRequestFootprintShops(0);
    }

    @Override
    protected final void onItemClick(int position) {
        Navigator.go(adapter.getItem(position).getDetailUrl());
    }

    public void showEmptyView(){
        if (adapter==null || adapter.getCount()<=0) {
            $.id(R.id.empty_layout).visible().background(R.color.bg_empty_normal);
            $.id(R.id.empty_image).image(R.drawable.ic_empty_normal);
            $.id(R.id.empty_button).gone();
            $.id(R.id.empty_text).text("暂无足迹");
        }else{
            $.id(R.id.empty_layout).gone();
        }
    }

    public void onEventMainThread(FootprintListEvent event){
        // Events for other lists share this type and are ignored, leaving loading untouched.
        if (MyFavoritesManager.BELONG_FOOTPRINT==event.getBelong()) {
            loading = false;
            if (event.isSuccess()) {
                // The event carries no rows; they are read back for the event's timestamp, where 0
                // means the first page.
                List<ShopForFvOrFp> list = MyFavoritesManager.getInstance().loadFootprintShops(event.getTimeStamp());
                // For example, a batch of 4 keeps paging on, while a batch of 3 ends it.
                hasMore = list.size() > 3;
                if (event.getTimeStamp() == 0) {
                    adapter.addData(list);
                } else {
                    adapter.appendData(list);
                }
                if (!hasMore || adapter.getCount() == 100) {
                    showNomoreFooter(adapter.getCount() - 1, "没有更多啦～\n我们会记录您最近的100条浏览历史");
                }
                showEmptyView();
            } else {
                // Failed
                hasMore = false;
                // The error layout appears only over an empty list; rows already shown stay.
                if (adapter.getCount() <= 0) {
                    $.id(R.id.empty_layout).visible().background(R.color.bg_network_exception);
                    $.id(R.id.empty_image).image(R.drawable.ic_network_exception);
                    $.id(R.id.empty_text).text("网络异常，请稍后重试。");
                    $.id(R.id.empty_button).text("重新加载").clicked(this, "requestData").visible();
                }
            }

            // Runs after success and failure alike, so the pull indicator and dialog are always
            // closed.
            refreshListView.onRefreshComplete();
            hideProgressDialog();
        }
    }

    public void onEventMainThread(FootprintRemoveEvent event){
        if (1==event.getKey()) {
            if (event.isSuccess()) {
                ShopForFvOrFp fp = KeyValueStore.getInstance().getDaoSession().getShopForFvOrFpDao().load(event.getId());
                if (null != fp) {
                    adapter.remove(fp);
                    KeyValueStore.getInstance().getDaoSession().getShopForFvOrFpDao().delete(fp);
                    showEmptyView();
                } else {
                    // No stored shop matches the event's id, so the whole list is emptied and
                    // every shop loaded for cursor 0 is deleted in one transaction.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    KeyValueStore.getInstance().getDaoSession().getShopForFvOrFpDao().deleteInTx(MyFavoritesManager.getInstance().loadFootprintShops(0));
                    showEmptyView();
                }
            } else {
                Toaster.showShort(getActivity(), "网络异常，请稍后再试...");
            }
        }
    }

    private AdapterView.OnItemLongClickListener itemLongClickListener = new ShopFootprintLongClickListener(this);
}
