/*
 * Shows the user's favorite shops in a pull-to-refresh list. It first fills the list from the
 * local store, then asks MyFavoritesManager for fresh data. Requests go out from onViewCreated,
 * onRefresh, onLoadingMore and reload. Replies come back as FavoriteShopsLoadEvent on the main
 * thread, where the page is re-read from the local store by timestamp. What a tap does depends on
 * the fragment arguments: it returns the shop to the caller, forwards it into a chat room, or
 * opens its detail page. FavoriteDeleteEvent removes a shop from both the adapter and the local
 * database.
 */
package com.fensaro.jf.mobile.fragment.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.manager.MyFavoritesManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.ShopForFvOrFp;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.FavoriteShopItemLongClickListener;
import unnamed.FavoriteShopForwardListener;
import unnamed.ForwardManager;
import unnamed.KeyValueStore;
import unnamed.Navigator;
import unnamed.FavoriteShopsAdapter;
import unnamed.FavoriteDeleteEvent;
import unnamed.FavoriteShopsLoadEvent;

/**
 * 我的收藏-店铺
 */
public class MyFavoriteShopsFragment extends PullAndLoadmoreFragment {

    private FavoriteShopsAdapter adapter;
    /**
     * Set from the size of the last loaded page. Once false, onLoadingMore sends no request until
     * a later load event sets it again.
     */
    private boolean hasMore = true;
    /**
     * True while a request is in flight. Every request path sets it, and only the load handler
     * clears it, when the event's belong value is the favorite one; replies for other lists leave
     * it set.
     */
    private boolean loading = false;
    /**
     * Room key read from the arguments. When it is non-empty and startActivityForResult is false,
     * a tapped shop is forwarded into that conversation.
     */
    private String targetRoom;
    private boolean startActivityForResult = false;

    /**
     * These static accessors hand the private list and adapter to callers outside the class.
     */
    public static ListView getListView(MyFavoriteShopsFragment fragment) {
        return fragment.listView;
    }

    public static FavoriteShopsAdapter getAdapter(MyFavoriteShopsFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were supplied. Both values are read once here and stay fixed for the
        // fragment's life.
        targetRoom = getArguments().getString("targetRoom");
        startActivityForResult = getArguments().getBoolean("startActivityForResult", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated, so events are handled only while a view, list
        // and adapter exist.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);

        adapter = new FavoriteShopsAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(itemLongClickListener);

        // Whatever is stored locally is shown before the network reply. The same local query runs
        // again when the reply event arrives.
        adapter.addData(MyFavoritesManager.getInstance().loadFavoriteShops(0));

        requestData();
    }

    @Override
    protected final void onRefresh() {
        if (!loading) {
            loading = true;
            isNomore = false;
            // Clears the base list's no-more state and requests from timestamp 0, which the load
            // handler treats as a first page.
            MyFavoritesManager.getInstance().tryRequestFavoritesShops(0);
        }
    }

    @Override
    protected final void onLoadingMore() {
        if (hasMore && !loading) {
            loading = true;
            // The time of the last row is the paging cursor. For example, if the last shop has
            // time T, the next page is requested from T and its rows go through appendData.
            MyFavoritesManager.getInstance().tryRequestFavoritesShops(
                    adapter.getItem(adapter.getCount() - 1).getTime());
        }
    }

    @Override
    protected final void reload() {
        if (!loading) {
            loading = true;
            MyFavoritesManager.getInstance().tryRequestFavoritesShops(0);
        }
    }

    public void requestData() {
        // The progress dialog appears only when the parent found under the favoritenew tag is on
        // index 1; that parent must already be attached. Unlike onRefresh, this sends a request
        // even if one is running.
        MyFavoriteNewFragment fragment = (MyFavoriteNewFragment) getFragmentManager()
                .findFragmentByTag("favoritenew");
        if (fragment.getCurrentIndex() == 1) {
            showProgressDialog();
        }
        loading = true;
        MyFavoritesManager.getInstance().tryRequestFavoritesShops(0);
    }

    @Override
    protected final void onItemClick(int position) {
        ShopForFvOrFp shopInfo = adapter.getItem(position);

        if (startActivityForResult) {
            // The shop is put on the activity's own launch intent, which becomes the RESULT_OK
            // data, and the activity then closes.
            Intent intent = getActivity().getIntent();
            intent.putExtra("favoriteShops", shopInfo);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (!TextUtils.isEmpty(targetRoom)) {
            // The room is looked up in the conversation index, and a chat item is created when it
            // is absent, so forwarding always has a conversation.
            Conversation conv = (Conversation) ConversationManager.getInstance().getIndex().get(targetRoom);
            if (conv == null) {
                conv = ConversationManager.getInstance().createChatItem(targetRoom);
            }
            ForwardManager manager = ForwardManager.getInstance(getActivity(), conv);
            manager.setListener(new FavoriteShopForwardListener(this));
            manager.forward(shopInfo.toUIMessage());
        } else {
            // 进入店铺详情
            Navigator.go(shopInfo.getDetailUrl());
        }
    }

    public void showEmptyView() {
        if (adapter == null || adapter.getCount() <= 0) {
            $.id(R.id.empty_hint_ll).visible().background(R.color.empty_top_background);
            $.id(R.id.empty_icon).image(R.drawable.empty_service_icon);
            $.id(R.id.status_right_text_tv).gone();
            $.id(R.id.empty_text).text("暂无收藏的店铺");
        } else {
            $.id(R.id.empty_hint_ll).gone();
        }
    }

    /**
     * Built when the fields are initialized, before any lifecycle callback, and attached to the
     * list in onViewCreated.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new FavoriteShopItemLongClickListener(this);

    public void onEventMainThread(FavoriteShopsLoadEvent event) {
        // Only replies tagged as favorites are handled here; replies with other belong values are
        // ignored.
        if (event.getBelong() == MyFavoritesManager.BELONG_FAVORITE) {
            loading = false;
            if (event.isSuccess()) {
                // The page is read back locally from the event's timestamp. More than three rows
                // counts as a page with more behind it: 4 rows sets hasMore to true, while 3 rows
                // sets it to false and adds the footer.
                List<ShopForFvOrFp> shops = MyFavoritesManager.getInstance().loadFavoriteShops(
                        event.getTimeStamp());
                // 判断是否还有更多数据
                hasMore = shops.size() > 3;

                // 判断是否是刷新
                if (event.getTimeStamp() == 0) {
                    adapter.addData(shops);
                } else {
                    adapter.appendData(shops);
                }

                if (!hasMore) {
                    // The footer is anchored at the last row index, count minus 1.
                    showNomoreFooter(adapter.getCount()-1, "没有更多啦～");
                }
                showEmptyView();
            } else {
                // A failed load stops further paging. The error layout, with a button that calls
                // requestData, appears only when nothing is listed; otherwise the old rows stay.
                hasMore = false;
                if (adapter.getCount() <= 0) {
                    $.id(R.id.empty_hint_ll).visible().background(R.color.empty_warn_background);
                    $.id(R.id.empty_icon).image(R.drawable.warn_icon);
                    $.id(R.id.empty_text).text("网络异常，请稍后重试。");
                    $.id(R.id.status_right_text_tv).text("重新加载").clicked(this, "requestData").visible();
                }
            }
            // Both run on success and on failure, so any matching reply closes the pull indicator
            // and the dialog.
            refreshListView.onRefreshComplete();
            hideProgressDialog();
        }
    }

    public void onEventMainThread(FavoriteDeleteEvent event) {
        // Key 1 selects shop deletions; all other keys are ignored.
        if (1 == event.getKey()) {
            if (event.isSuccess()) {
                // The row is loaded by id first. If it is not stored locally, the list is left
                // unchanged.
                ShopForFvOrFp shop = KeyValueStore.getInstance().getDaoSession()
                        .getShopForFvOrFpDao().load(event.getId());
                if (shop != null) {
                    adapter.remove(shop);
                    KeyValueStore.getInstance().getDaoSession().getShopForFvOrFpDao().delete(shop);
                    showEmptyView();
                }
            } else {
                Toaster.showShort(getActivity(), "网络异常，请稍后再试...");
            }
        }
    }
}
