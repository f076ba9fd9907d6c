/*
 * Keeps the full favorites list and a mode string, and shows either all favorites or a search
 * result through the parent MessageAdapter's load. The mode packs two flags that are read by
 * prefix and suffix: "edit" and "edit_search" count as edit mode, and "search" and "edit_search"
 * count as searching. Selections are kept by id in the order they were made, apart from what is
 * shown, and getView uses them to highlight rows.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.MyFavoritesListManager;
import com.fensaro.jf.mobile.model.Favorite;
import com.fensaro.jf.mobile.model.Searchable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * “我的收藏”的全部收藏，新的在前。模式：normal（全部）、search（搜索结果）、edit / edit_search（在这两者上多选，
 * 选中的行换底色）。load 在线程池里读收藏表，回到主线程后显示（搜索中只记下，不换掉搜索结果）。
 */
public class FavoritesAdapter extends MessageAdapter {

    private final Activity activity;
    private String mode = "normal";
    /**
     * Holds the result of the last load, so that clearing a search can show everything again.
     */
    private List<Favorite> all = new ArrayList<>();
    /**
     * Keyed by favorite id, so picking the same favorite in a search result and in the full list
     * shares one entry.
     */
    private final Map<String, Favorite> selected = new LinkedHashMap<>();

    public FavoritesAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void load(final FavoriteLoadCallback callback) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<Favorite> favorites = MyFavoritesListManager.getInstance().getMyFavorites();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // all is replaced even during a search, so a later empty keyword brings
                        // back the fresh list.
                        all = favorites;
                        if (!isSearching()) {
                            load(favorites);
                        }
                        // The callback receives the shown count, which during a search is the
                        // count of the search result.
                        callback.onLoaded(getCount());
                    }
                });
            }
        });
    }

    /** 收藏分组的搜索结果：关键字为空时回到全部收藏 */
    public void setSearchResult(SearchResultEvent event) {
        // Edit mode is kept across the switch; for example, "edit" plus a keyword becomes
        // "edit_search", and an empty keyword turns it back into "edit".
        boolean edit = isInEditMode();
        if (TextUtils.isEmpty(event.getKeyword())) {
            mode = edit ? "edit" : "normal";
            load(all);
        } else {
            mode = edit ? "edit_search" : "search";
            List<Favorite> found = new ArrayList<>();
            for (Searchable s : event.getData().getData()) {
                // Every entry in the search data must be a Favorite for this cast to hold.
                found.add((Favorite) s);
            }
            load(found);
        }
    }

    private boolean isSearching() {
        // True for both "search" and "edit_search".
        return mode.endsWith("search");
    }

    public String getMode() {
        return mode;
    }

    /**
     * Any string is accepted; this class reads only its "edit" prefix and "search" suffix.
     */
    public void setMode(String mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public boolean isInEditMode() {
        return mode.startsWith("edit");
    }

    /** 选中或取消选中一条 */
    public void toggleSelected(Favorite favorite) {
        // A null from remove means the favorite was not selected, so it is added; otherwise the
        // remove itself clears the selection.
        if (selected.remove(favorite.getId()) == null) {
            selected.put(favorite.getId(), favorite);
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public List<Favorite> getSelected() {
        // Returns a copy in selection order, so a caller can change it without touching the
        // selection.
        return new ArrayList<>(selected.values());
    }

    public void clearSelected() {
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Outside edit mode no row is highlighted, even if selections remain.
        boolean checked = isInEditMode() && selected.containsKey(getItem(position).getId());
        // The background is set on every call because a recycled view may still carry another
        // row's highlight.
        view.setBackgroundResource(checked ? R.color.selected_bg : android.R.color.transparent);
        return view;
    }
}
