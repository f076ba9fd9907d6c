/*
 * Shows favorited requirements in a paged pull-to-refresh list backed by MyFavoritesManager.
 * Requests go out through tryRequestFavoritesRequirements with a time cursor: 0 for the first
 * page, otherwise the time of the last row. Replies arrive as RequirementLoadEvent, and the rows
 * for that cursor are then read back with loadFavoriteRequirements. The loading flag is set before
 * each request and cleared only by that event, so refresh, load-more and reload are ignored while
 * a request is in flight. Removal results arrive as FavoriteRemoveEvent and update both the
 * adapter and the local DAO.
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
import com.fensaro.jf.mobile.model.RequirementForFvOrFp;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.ForwardManager;
import unnamed.FavoriteRemoveEvent;
import unnamed.KeyValueStore;
import unnamed.Navigator;
import unnamed.RequirementAdapter;
import unnamed.RequirementForwardListener;
import unnamed.RequirementLoadEvent;
import unnamed.RequirementLongClickListener;

public class MyFavoriteRequirementsFragment extends PullAndLoadmoreFragment {
    private RequirementAdapter adapter;
    /**
     * Becomes false when a page returns three or fewer rows or a request fails, which stops
     * onLoadingMore.
     */
    private boolean hasMore = true;
    /**
     * True from a request until its RequirementLoadEvent arrives.
     */
    private boolean loading = false;
    private String targetRoom;
    private boolean startActivityForResult = false;

    private AdapterView.OnItemLongClickListener longClickListener = new RequirementLongClickListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an arguments bundle; a missing targetRoom means no forward target.
        targetRoom = this.getArguments().getString("targetRoom");
        startActivityForResult = this.getArguments().getBoolean("startActivityForResult", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onViewCreated, so load and removal events stop once the
        // adapter's view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        adapter = new RequirementAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(longClickListener);
        // Shows locally stored rows at once, then requestData fetches the first page from the
        // network.
        adapter.addData(MyFavoritesManager.getInstance().loadFavoriteRequirements(0));
        requestData();
    }

    @Override
    protected final void onItemClick(int position) {
        RequirementForFvOrFp requirement = adapter.getItem(position);
        // Picker mode returns the requirement under favoriteRequirements as RESULT_OK and closes
        // the activity.
        if (startActivityForResult) {
            Intent intent = getActivity().getIntent();
            intent.putExtra("favoriteRequirements", requirement);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (!TextUtils.isEmpty(targetRoom)) {
            // Forward mode reuses or creates the room's conversation and forwards the requirement
            // as a UI message.
            Conversation conversation = (Conversation) ConversationManager.getInstance().getIndex().get(targetRoom);
            if (conversation == null) {
                conversation = ConversationManager.getInstance().createChatItem(targetRoom);
            }
            ForwardManager mgr = ForwardManager.getInstance(getActivity(), conversation);
            mgr.setListener(new RequirementForwardListener(this));
            mgr.forward(requirement.toUIMessage());
        } else {
            // Otherwise the tap opens the requirement's detail URL.
            Navigator.go(requirement.getRequirementDetailUrl());
        }
    }

    public void showEmptyView() {
        // Hides the empty view when rows exist; otherwise shows the no-favorites state with the
        // retry button hidden.
        if (adapter != null && adapter.getCount() > 0) {
            $.id(R.id.empty_view).gone();
        } else {
            $.id(R.id.empty_view).visible().background(R.color.bg_order);
            $.id(R.id.image).image(R.drawable.ic_no_content_fav);
            $.id(R.id.button1).gone();
            $.id(R.id.text).text("\u6682\u65e0\u6536\u85cf\u7684\u9700\u6c42");
        }
    }

    @Override
    protected final void onRefresh() {
        if (!loading) {
            // Resets the base class's no-more state before restarting from cursor 0.
            isNomore = false;
            loading = true;
            MyFavoritesManager.getInstance().tryRequestFavoritesRequirements(0);
        }
    }

    @Override
    protected final void onLoadingMore() {
        if (hasMore && !loading) {
            loading = true;
            // The cursor is the last row's time: if that row has time 1500, the request is sent
            // with 1500 and the reply is read back with loadFavoriteRequirements(1500).
            long lastItemId = adapter.getItem(adapter.getCount() - 1).getTime();
            MyFavoritesManager.getInstance().tryRequestFavoritesRequirements(lastItemId);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RequirementLoadEvent e) {
        // Requirement loads for other owners use the same event type; only BELONG_FAVORITE ones
        // feed this list.
        if (e.getBelong() != MyFavoritesManager.BELONG_FAVORITE) {
            return;
        }
        loading = false;
        if (e.isSuccess()) {
            List<RequirementForFvOrFp> data = MyFavoritesManager.getInstance()
                    .loadFavoriteRequirements(e.getTimeStamp());
            // A page of 4 rows keeps paging on; a page of 3 sets hasMore false and puts the
            // no-more footer under the last row.
            hasMore = data.size() > 3;
            // Timestamp 0 marks a first-page reply, which goes through addData; later pages are
            // appended.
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
            // On failure paging stops. The error state is shown only when the list is empty, so
            // rows already shown stay visible.
            hasMore = false;
            if (adapter.getCount() <= 0) {
                $.id(R.id.empty_view).visible().background(R.color.base_gray_bg);
                $.id(R.id.image).image(R.drawable.ic_network_error);
                $.id(R.id.text).text("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002");
                // The retry button calls requestData by name, so renaming that method breaks the
                // retry.
                $.id(R.id.button1).text("\u91cd\u65b0\u52a0\u8f7d").clicked(this, "requestData").visible();
            }
        }
        // Runs on both outcomes, so the pull indicator and the progress dialog are always
        // dismissed.
        refreshListView.onRefreshComplete();

        hideProgressDialog();
    }

    public void requestData() {
        // Shows the dialog only when the parent found under tag favoritenew is on page 2, the
        // requirements tab.
        boolean sel = ((MyFavoriteNewFragment) getFragmentManager().findFragmentByTag("favoritenew")).getCurrentIndex() == 2;
        if (sel) {
            showProgressDialog();
        }
        loading = true;
        MyFavoritesManager.getInstance().tryRequestFavoritesRequirements(0);
    }

    public void onEventMainThread(FavoriteRemoveEvent event) {
        // Key 2 marks requirement removals; other keys belong to the other tabs.
        if (2 == event.getKey()) {
            if (event.isSuccess()) {
                // Looks up the removed row by id in the local DAO. If it is absent, nothing
                // changes; otherwise the row is dropped from the adapter and from storage.
                RequirementForFvOrFp unfavorite = KeyValueStore.getInstance().getDaoSession().getRequirementForFvOrFpDao().load(event.getId());
                if (unfavorite != null) {
                    adapter.remove(unfavorite);
                    KeyValueStore.getInstance().getDaoSession().getRequirementForFvOrFpDao().delete(unfavorite);
                    showEmptyView();
                }
            } else {
                // A failed removal only shows a toast and leaves the row in place.
                Toaster.showShort(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...");
            }
        }
    }

    @Override
    protected final void reload() {
        // Unlike onRefresh, this leaves the no-more state untouched.
        if (loading) {
            return;
        }
        loading = true;
        MyFavoritesManager.getInstance().tryRequestFavoritesRequirements(0);
    }

}
