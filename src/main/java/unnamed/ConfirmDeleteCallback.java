/*
 * Deletes the favorite whose id comes from the hosting activity's intent extra "id", then finishes
 * that activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteDetailFragment;
import com.fensaro.jf.mobile.manager.MyFavoritesListManager;
import com.fensaro.jf.mobile.model.Favorite;

/**
 * 收藏详情里确认删除：删掉这条收藏（页面 extra "id"），关闭详情。
 */
public class ConfirmDeleteCallback implements DialogInterface.OnClickListener {

    private final MyFavoriteDetailFragment fragment;

    public ConfirmDeleteCallback(MyFavoriteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A fragment no longer attached to an activity has nothing to look up or close, so the
        // click is ignored.
        if (fragment.getActivity() == null) {
            return;
        }
        Favorite favorite = MyFavoritesListManager.getInstance().getFavorite(fragment.getActivity().getIntent().getStringExtra("id"));
        // An id with no stored favorite skips the delete but still closes the page.
        if (favorite != null) {
            MyFavoritesListManager.getInstance().delete(favorite);
        }
        fragment.getActivity().finish();
    }
}
