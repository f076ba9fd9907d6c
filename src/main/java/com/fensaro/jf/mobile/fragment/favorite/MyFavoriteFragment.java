/*
 * Lists the user's favorites and supports multi-select editing and search results. onCreate posts
 * a FavoritesRequestEvent. onViewCreated builds the FavoritesAdapter, wires the click listeners,
 * starts a load, and registers on EventBus until onDestroyView. FavoriteChangedEvent reloads the
 * list, and SearchResultEvents for the favorites group go to the adapter. setMode switches the
 * operation panel and the adapter mode. updateSelectionUi keeps the host MyFavoritesActivity's
 * title and the panel buttons in step with the selection count.
 */
package com.fensaro.jf.mobile.fragment.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.MyFavoritesActivity;
import com.fensaro.jf.mobile.model.Favorite;
import com.fensaro.jf.mobile.model.Searchable;

import java.util.List;

import de.greenrobot.event.EventBus;

import unnamed.DialogHelper;
import unnamed.FavoriteItemClickListener;
import unnamed.FavoriteItemLongClickListener;
import unnamed.FavoriteLoadCallback;
import unnamed.FavoritesAdapter;
import unnamed.BaseFragment;
import unnamed.FavoriteChangedEvent;
import unnamed.FavoritesRequestEvent;
import unnamed.SearchResultEvent;

public class MyFavoriteFragment extends BaseFragment {
    /**
     * Created in onViewCreated; event handlers use it only after registration, which happens after
     * it is created.
     */
    public FavoritesAdapter adapter;
    /**
     * Read from the "startActivityForResult" intent extra, defaulting to false.
     */
    private boolean startForResult = false;

    /**
     * From the "targetRoom" intent extra; null when the extra is absent.
     */
    private String targetRoom;

    /**
     * Both listeners are created when the fragment is constructed and hold a reference to it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new FavoriteItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new FavoriteItemLongClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_my_favorite);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Posted before this fragment registers on the bus in onViewCreated, so this fragment is
        // not a subscriber while this post is delivered.
        EventBus.getDefault().post(new FavoritesRequestEvent());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new FavoritesAdapter(getActivity());

        $.id(R.id.favorite_list).adapter(adapter);

        $.id(R.id.favorite_list).getListView().setOnItemLongClickListener(itemLongClickListener);
        $.id(R.id.favorite_list).getListView().setOnItemClickListener(itemClickListener);

        $.id(R.id.error_icon).image(R.drawable.empty_icon);
        $.id(R.id.error_text).text(R.string.error_text_nomessage);

        // The initial load; FavoriteChangedEvent repeats it with a fresh callback.
        adapter.load(new FavoriteLoadCallback(this));

        EventBus.getDefault().register(this);

        targetRoom = getActivity().getIntent().getStringExtra("targetRoom");
        startForResult = getActivity().getIntent().getBooleanExtra("startActivityForResult", false);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated, so a recreated view registers again
        // without being registered twice.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    public void onEventMainThread(FavoriteChangedEvent event) {
        adapter.load(new FavoriteLoadCallback(this));
    }

    public void setMode(String action) {
        // Any action other than "normal" enters edit mode.
        if (action.equals("normal")) {
            $.id(R.id.operation_panel).gone();
            adapter.clearSelected();
            // Clearing first means updateSelectionUi sees zero selected, which restores the plain
            // title and disables all three buttons.
            updateSelectionUi();
            // Leaving edit: "edit" goes back to "normal" and any other mode goes to "search". In
            // the entering branch, "normal" becomes "edit" and anything else becomes
            // "edit_search". For example, search then edit then normal gives "edit_search", then
            // "search".
            adapter.setMode("edit".equals(adapter.getMode()) ? "normal" : "search");
        } else {
            $.id(R.id.operation_panel).visible();
            adapter.setMode("normal".equals(adapter.getMode()) ? "edit" : "edit_search");
            // The buttons are bound by method name through AQuery reflection and start disabled
            // until something is selected.
            $.id(R.id.menu_menu).clicked(this, "showMenu").enabled(false);
            $.id(R.id.menu_download).clicked(this, "toDownload").enabled(false);
            $.id(R.id.menu_batch_delete).clicked(this, "toDelete").enabled(false);
        }
    }

    public boolean isInEditMode() {
        return adapter.isInEditMode();
    }

    public void updateSelectionUi() {
        // With N selected, the title reads "N favorites selected".
        int selectCount = adapter.getSelectedCount();

        ((MyFavoritesActivity) getActivity()).resetTitle("已选择" + selectCount + "条收藏");

        if (selectCount > 0) {
            // The menu button needs exactly one selection, while download and delete need at least
            // one; with 3 selected, only the menu is disabled.
            if (selectCount == 1) {
                $.id(R.id.menu_menu).enabled(true);
            } else {
                $.id(R.id.menu_menu).enabled(false);
            }

            $.id(R.id.menu_download).enabled(true);
            $.id(R.id.menu_batch_delete).enabled(true);

        } else {
            ((MyFavoritesActivity) getActivity()).resetTitle("我的收藏");
            $.id(R.id.menu_menu).enabled(false);
            $.id(R.id.menu_download).enabled(false);
            $.id(R.id.menu_batch_delete).enabled(false);
        }
    }

    public void showMenu() {
        List<Favorite> selected = adapter.getSelected();

        // The menu button is enabled only when exactly one item is selected, so this reads that
        // single item.
        Favorite favorite = selected.get(0);

        String imageUrl = favorite.getImg();

        // The dialog opens only when the favorite has an image URL; otherwise the tap does
        // nothing.
        if (!TextUtils.isEmpty(imageUrl)) {
            DialogHelper.showDialog(getFragmentManager(), "MenuDialogFragment.NORMAL",
                    imageUrl);
        }
    }

    public void toDownload() {
        adapter.getSelected();
        adapter.clearSelected();
        updateSelectionUi();
    }

    public void toDelete() {
        adapter.getSelected();
        adapter.clearSelected();
        updateSelectionUi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity();
            }
        }

    }

    public void onEventMainThread(SearchResultEvent event) {
        // Only results whose group id matches the favorites group reach the adapter; other groups
        // are ignored.
        if (event.getData().getGroup().getId() == Searchable.GROUP_FAVORITES.getId()) {
            adapter.setSearchResult(event);
        }
    }

}
