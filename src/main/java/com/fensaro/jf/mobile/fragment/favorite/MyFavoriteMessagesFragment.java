/*
 * Shows favorited chat messages in a pull-to-refresh list and decides what a tap on one does. All
 * loading goes through loadData. It starts a MessageLoadTask on the app thread pool, with a
 * LoadCallback that receives this fragment, the task and a follow-up runnable. While the view
 * exists, the fragment is registered on the default EventBus. It reloads on every
 * FavoriteChangedEvent, and on pull-to-refresh it only posts a FavoritesRequestEvent. The two
 * arguments read in onCreate pick one of three tap behaviours.
 */
package com.fensaro.jf.mobile.fragment.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Favorite;

import de.greenrobot.event.EventBus;

import java.util.Objects;

import unnamed.ForwardManager;
import unnamed.FavoriteChangedEvent;
import unnamed.FavoritesRequestEvent;
import unnamed.LoadCallback;
import unnamed.MessageAdapter;
import unnamed.MessageLoadTask;
import unnamed.MessageLongClickListener;
import unnamed.ForwardListener;
import unnamed.Navigator;
import unnamed.RefreshRunnable;

public class MyFavoriteMessagesFragment extends PullAndLoadmoreFragment {
    public MessageAdapter adapter;

    /**
     * Built at construction with a reference to this fragment, before any view exists; it is
     * attached to the list in onViewCreated.
     */
    private AdapterView.OnItemLongClickListener longClickListener = new MessageLongClickListener(this);
    private String targetRoom;
    private boolean startActivityForResult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is not null-checked, so this fragment must always be created with an
        // arguments bundle; a missing targetRoom key gives null, which onItemClick treats like an
        // empty room.
        targetRoom = this.getArguments().getString("targetRoom");
        startActivityForResult = this.getArguments().getBoolean("startActivityForResult", false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events are only handled while the list
        // view and adapter exist.
        EventBus.getDefault().register(this);
        adapter = new MessageAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(longClickListener);
        // The first load fills the list from MessageLoadTask. The posted FavoritesRequestEvent
        // asks for an update, and any FavoriteChangedEvent received afterwards reloads the list
        // again.
        loadData(new RefreshRunnable(this, (byte) 0));
        EventBus.getDefault().post(new FavoritesRequestEvent());

        // Sets the empty-state image and label once; nothing in this class toggles their
        // visibility.
        $.id(R.id.image).image(R.drawable.ic_no_content_fav);
        $.id(R.id.text).text(R.string.text_no_favorites);
    }

    @Override
    public void onDestroyView() {
        // Must match the register call so that a view recreated by the pager can register again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected final void onItemClick(int position) {
        Favorite message = adapter.getItem(position);
        // Picker mode puts the tapped favorite into the activity's own launch intent under
        // favoriteMessages, returns it as RESULT_OK and closes the activity.
        if (startActivityForResult) {
            Intent intent = getActivity().getIntent();
            intent.putExtra("favoriteMessages", message);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (!TextUtils.isEmpty(targetRoom)) {
            // Forward mode reuses the room's existing conversation or creates one, then forwards
            // the message through ForwardManager with a listener bound to this fragment.
            Conversation conversation = (Conversation) ConversationManager.getInstance().getIndex().get(targetRoom);
            if (conversation == null) {
                conversation = ConversationManager.getInstance().createChatItem(targetRoom);
            }
            ForwardManager mgr = ForwardManager.getInstance(getActivity(), conversation);
            mgr.setListener(new ForwardListener(this));
            mgr.forward(message.toUIMessage());
        } else {
            // With no picker and no room, the tap opens the favorite's search-result URL with its
            // title.
            Navigator.go(message.getSearchResultURL(), message.getTitle());
        }
    }

    public void onEventMainThread(FavoriteChangedEvent changedEvent) {
        // Reloads with the same RefreshRunnable as the first load.
        loadData(new RefreshRunnable(this, (byte) 0));
    }

    public void loadData(final Runnable runnable) {
        MessageLoadTask task = new MessageLoadTask(getActivity());
        // The task is handed to its own callback together with the runnable the caller wants run
        // afterwards.
        task.setListener(new LoadCallback(this,
                Objects.requireNonNull(task), runnable));
        task.executeOnExecutor(App.getThreadPool());
    }

    /**
     * The message list has no paging, so load-more does nothing.
     */
    @Override
    protected final void onLoadingMore() {

    }

    @Override
    protected final void reload() {

    }

    @Override
    protected final void onRefresh() {
        // Only posts a request; the list itself changes when a FavoriteChangedEvent is received.
        EventBus.getDefault().post(new FavoritesRequestEvent());
    }

}
