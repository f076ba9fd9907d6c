/*
 * Receives the adapter's row count once favorites have loaded and switches between the empty-state
 * layout and the list.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteFragment;

/**
 * 收藏列表读完后：没有收藏时显示空白提示，有时显示列表。
 */
public class FavoriteLoadCallback {

    private final MyFavoriteFragment fragment;

    public FavoriteLoadCallback(MyFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    public void onLoaded(int count) {
        // Loading finishes through a posted callback, and by then the fragment's view may already
        // be destroyed.
        if (fragment.getView() == null) {
            return;
        }
        // Exactly one of the two views is visible: a count of 0 shows the error layout and hides
        // the list.
        fragment.$.id(R.id.error_layout).visibility(count == 0 ? View.VISIBLE : View.GONE);
        fragment.$.id(R.id.favorite_list).visibility(count == 0 ? View.GONE : View.VISIBLE);
    }
}
