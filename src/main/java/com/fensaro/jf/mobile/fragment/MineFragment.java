/*
 * Builds the "mine" tab for a logged-in user. A pull-to-refresh scroll view shows the user's
 * avatar, name and id above a two-way grid of CATALOG_MINE conversations. The fragment registers
 * with EventBus once its views and adapter exist and unregisters in onDestroyView. Events reload
 * the grid, redraw the user info unless a pull refresh is running, or start an avatar upload.
 * changeAvatar opens the picture chooser, and a FileUploadEvent naming this class starts the
 * upload on the app thread pool.
 */
package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.User;
import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;

import de.greenrobot.event.EventBus;

import unnamed.AvatarClickListener;
import unnamed.AvatarUploadListener;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.ConversationItemBinder;
import unnamed.ConversationReadyEvent;
import unnamed.ContactUpdateEvent;
import unnamed.FileUploadEvent;
import unnamed.FileUploadTask2;
import unnamed.ManagerChangedEvent;
import unnamed.MineGridAdapter;
import unnamed.MineItemClickListener;
import unnamed.MineRefreshListener;
import unnamed.Navigator;
import unnamed.ScreenUtils;
import unnamed.UserInfoChangedEvent;

public class MineFragment extends BaseFragment {

    /**
     * Avatar size in pixels. It is used as the image load size and, doubled, as the requested
     * picture size.
     */
    public final int avatarSize = ScreenUtils.dp2px(App.getInstance(), 65);
    private TwoWayAdapterView.OnItemClickListener itemClickListener = new MineItemClickListener(this);
    private PullToRefreshBase.OnRefreshListener<CustomScrollView> refreshListener = new MineRefreshListener(this);
    private TwoWayGridView gridView;
    private MineGridAdapter gridAdapter;
    private PullToRefreshScrollView refreshScrollView;

    public MineFragment() {
        analyticsEnabled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_mine);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Replaces the base class's $ for this view, so every later $ call goes through
        // ConversationItemBinder.
        $ = new ConversationItemBinder(view);
        refreshScrollView = (PullToRefreshScrollView) $.id(R.id.scroll_view).getView();
        refreshScrollView.setOnRefreshListener(refreshListener);

        gridView = (TwoWayGridView) view.findViewById(R.id.grid);
        gridView.setOnItemClickListener(itemClickListener);
        gridAdapter = new MineGridAdapter(getActivity());
        gridView.setAdapter(gridAdapter);

        gridAdapter.loadData(Conversation.CATALOG_MINE);

        // The avatar area gets a listener object, while the avatar image is bound to changeAvatar
        // by method name.
        $.id(R.id.avatar_layout).clicked(new AvatarClickListener(this));
        $.id(R.id.avatar).clicked(this, "changeAvatar");

        refreshUserInfo();

        // Registered last because the event handlers use refreshScrollView and gridAdapter. It is
        // paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    private void refreshUserInfo() {
        User user = JSecurityManager.getCurrentLoginUser();

        // With no logged-in user the views keep whatever they last showed.
        if(null != user) {
            ConversationItemBinder.invalidateCache(AppConfig.getUseIconURL(user.getPersonId()));
            $.id(R.id.avatar).image(AppConfig.getUseIconURL(user.getPersonId()),
                    true, true, avatarSize, R.drawable.ic_default_deal_user);

            $.id(R.id.account).text(user.getDisplayName());

            // With the hint "ID", user id 12345 shows "ID:12345"; with an empty hint it shows just
            // "12345".
            String idFix = TextUtils.isEmpty(AppConfig.getUserIdHint()) ? "" : AppConfig.getUserIdHint() + ":";

            $.id(R.id.id).text(idFix + user.getUserId());
        }
    }

    public void onEventMainThread(UserInfoChangedEvent event) {
        // Skipped while a pull refresh is in progress.
        if(!refreshScrollView.isRefreshing()) {
            refreshUserInfo();
        }
    }

    public void onEventMainThread(ContactUpdateEvent event) {
        User user = JSecurityManager.getCurrentLoginUser();
        // Refreshes only when the update names the current user's jid.
        if(!refreshScrollView.isRefreshing() && null != user && event.contains(user.getJid())) {
            refreshUserInfo();
        }
    }

    public void onEventMainThread(ConversationReadyEvent event) {
        gridAdapter.loadData(Conversation.CATALOG_MINE);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(ManagerChangedEvent event) {
        // Matches the manager by its class name, so only ConversationManager changes reload the
        // grid.
        if(event.getManagerName().equals(ConversationManager.class.getName())) {
            gridAdapter.loadData(Conversation.CATALOG_MINE);
        }
    }

    public void onEventMainThread(FileUploadEvent event) {
        // getClass() is the runtime class, so only events whose isFrom equals "MineFragment" start
        // an upload here.
        if(this.getClass().getSimpleName().equals(event.isFrom())) {
            FileUploadTask2 task = new FileUploadTask2(MineFragment.this, event.getFileName());
            // The listener gets both the fragment and the task, and the task runs on the app's
            // shared thread pool.
            task.setListener(new AvatarUploadListener(MineFragment.this, task)).executeOnExecutor(App.getThreadPool(), new Void[0]);
        }
    }

    public void changeAvatar() {
        // Requests a square twice the avatar size; with avatarSize at 195 px this asks for 390 by
        // 390.
        Navigator.goChoosePicture(this, false, avatarSize * 2, avatarSize * 2, 100);
    }

}
