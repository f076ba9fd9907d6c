/*
 * Shows favorited services in a paged pull-to-refresh list fed by MyFavoritesManager.
 * tryRequestFavoritesServices is sent with a time cursor: 0 for the first page, otherwise the last
 * row's time. ServiceLoadEvent signals the reply, after which loadFavoriteServices reads the
 * matching rows from local storage. The loading flag spans each request until its event arrives
 * and blocks overlapping refresh, load-more and reload calls. FavoriteRemoveEvent with key 0
 * removes a service from both the adapter and the local DAO.
 */
package com.fensaro.jf.mobile.fragment.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.manager.MyFavoritesManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.ServiceForFvOrFp;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.ForwardManager;
import unnamed.FavoriteRemoveEvent;
import unnamed.KeyValueStore;
import unnamed.Navigator;
import unnamed.ServiceAdapter;
import unnamed.ServiceForwardListener;
import unnamed.ServiceLoadEvent;
import unnamed.ServiceLongClickListener;

public class MyFavoriteServicesFragment extends PullAndLoadmoreFragment {
    private ServiceAdapter adapter;
    /**
     * Cleared by a short page (three rows or fewer) or a failed request; onLoadingMore checks it.
     */
    private boolean hasMore = true;
    /**
     * Set before each request and cleared only in the ServiceLoadEvent handler.
     */
    private boolean loading = false;
    private String targetRoom;
    private boolean startActivityForResult = false;
    private AdapterView.OnItemLongClickListener longClickListener = new ServiceLongClickListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle; an absent targetRoom disables forwarding.
        targetRoom = this.getArguments().getString("targetRoom");
        startActivityForResult = this.getArguments().getBoolean("startActivityForResult", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onViewCreated, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        adapter = new ServiceAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(longClickListener);
        // Local rows appear immediately; requestData then asks for a fresh first page.
        adapter.addData(MyFavoritesManager.getInstance().loadFavoriteServices(0));
        requestData();
    }

    @Override
    protected final void onItemClick(int position) {
        ServiceForFvOrFp service = adapter.getItem(position);
        // Picker mode puts the service under favoriteServices as RESULT_OK and finishes the
        // activity.
        if (startActivityForResult) {
            Intent intent = getActivity().getIntent();
            intent.putExtra("favoriteServices", service);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (!TextUtils.isEmpty(targetRoom)) {
            // Forward mode finds or creates the room's conversation and forwards the service as a
            // UI message.
            Conversation conversation = (Conversation) ConversationManager.getInstance().getIndex().get(targetRoom);
            if (conversation == null) {
                conversation = ConversationManager.getInstance().createChatItem(targetRoom);
            }
            ForwardManager mgr = ForwardManager.getInstance(getActivity(), conversation);
            mgr.setListener(new ServiceForwardListener(this));
            mgr.forward(service.toUIMessage());
        } else {
            // Otherwise the tap opens the service's detail URL.
            Navigator.go(service.getServiceDetailUrl());
        }
    }

    public void showEmptyView() {
        // Hides the empty view when rows exist; otherwise shows the no-favorites state without the
        // retry button.
        if (adapter != null && adapter.getCount() > 0) {
            $.id(R.id.empty_view).gone();
        } else {
            $.id(R.id.empty_view).visible().background(R.color.bg_order);
            $.id(R.id.image).image(R.drawable.ic_no_content_fav);
            $.id(R.id.button1).gone();
            $.id(R.id.text).text("\u6682\u65e0\u6536\u85cf\u7684\u670d\u52a1");
        }
    }

    @Override
    protected final void onRefresh() {
        if (!loading) {
            // Resets the base class's no-more state, then restarts from cursor 0 if no request is
            // pending.
            isNomore = false;
            loading = true;
            MyFavoritesManager.getInstance().tryRequestFavoritesServices(0);
        }
    }

    @Override
    protected final void onLoadingMore() {
        if (hasMore && !loading) {
            loading = true;
            // Uses the last row's time as the cursor; for example, a last time of 900 sends 900
            // and later reads loadFavoriteServices(900).
            long lastItemId = adapter.getItem(adapter.getCount() - 1).getTime();
            MyFavoritesManager.getInstance().tryRequestFavoritesServices(lastItemId);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ServiceLoadEvent e) {
        // Ignores service loads that belong to other owners.
        if (e.getBelong() != MyFavoritesManager.BELONG_FAVORITE) {
            return;
        }
        loading = false;
        if (e.isSuccess()) {
            List<ServiceForFvOrFp> data = MyFavoritesManager.getInstance().loadFavoriteServices(e.getTimeStamp());
            // With 5 rows paging continues; with 2 rows the no-more footer is placed under the
            // last row.
            hasMore = data.size() > 3;
            // Cursor 0 means a first-page reply and goes through addData; any other cursor
            // appends.
            if (e.getTimeStamp() == 0) {
                adapter.addData(data);
            } else {
                adapter.appendData(data);
            }
            if (!hasMore) {
                showNomoreFooter(adapter.getCount() - 1, "\u6ca1\u6709\u66f4\u591a\u5566\uff5e");
            }

            showEmptyView();
        } else {
            // Failure stops paging and shows the retry state only when no rows are listed.
            hasMore = false;
            if (adapter.getCount() <= 0) {
                $.id(R.id.empty_view).visible().background(R.color.base_gray_bg);
                $.id(R.id.image).image(R.drawable.ic_network_error);
                $.id(R.id.text).text("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002");
                // The retry is bound to requestData by its name.
                $.id(R.id.button1).text("\u91cd\u65b0\u52a0\u8f7d").clicked(this, "requestData").visible();
            }
        }
        // Always runs, so the pull indicator and the progress dialog close on success and on
        // failure.
        refreshListView.onRefreshComplete();
        hideProgressDialog();
    }

    public void requestData() {
        // Page 0 is the services tab; the dialog appears only when the parent tagged favoritenew
        // has it selected.
        boolean sel = ((MyFavoriteNewFragment) getFragmentManager().findFragmentByTag("favoritenew")).getCurrentIndex() == 0;
        if (sel) {
            showProgressDialog();
        }
        loading = true;
        MyFavoritesManager.getInstance().tryRequestFavoritesServices(0);
    }

    public void onEventMainThread(FavoriteRemoveEvent event) {
        // Key 0 marks service removals.
        if (0 == event.getKey()) {
            if (event.isSuccess()) {
                // The row is loaded by id from the local DAO. If it is already gone, nothing
                // happens; otherwise it leaves the adapter and storage.
                ServiceForFvOrFp unfavorite = KeyValueStore.getInstance().getDaoSession().getServiceForFvOrFpDao().load(event.getId());
                if (unfavorite != null) {
                    adapter.remove(unfavorite);
                    KeyValueStore.getInstance().getDaoSession().getServiceForFvOrFpDao().delete(unfavorite);
                    showEmptyView();
                }
            } else {
                // A failed removal leaves the row and shows a toast.
                Toaster.showShort(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...");
            }
        }
    }

    @Override
    protected final void reload() {
        // Skips while a request is pending and, unlike onRefresh, keeps the no-more state.
        if (loading) {
            return;
        }
        loading = true;
        MyFavoritesManager.getInstance().tryRequestFavoritesServices(0);
    }
}
