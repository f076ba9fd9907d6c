/*
 * A long press on a favorited shop asks for confirmation and then cancels that favorite under
 * KEY_SHOP with the shop's id, through ServiceLongClickListener.confirmNotCollect.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteShopsFragment;
import com.fensaro.jf.mobile.manager.MyFavoritesManager;
import com.fensaro.jf.mobile.model.ShopForFvOrFp;

/**
 * 长按收藏的店铺：确认后取消收藏。
 */
public class FavoriteShopItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final MyFavoriteShopsFragment fragment;

    public FavoriteShopItemLongClickListener(MyFavoriteShopsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list's own adapter at the raw position. Any item that is not a
        // ShopForFvOrFp, including null, returns false and leaves the press unhandled.
        Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof ShopForFvOrFp)) {
            return false;
        }
        ServiceLongClickListener.confirmNotCollect(fragment.getActivity(), MyFavoritesManager.KEY_SHOP,
                ((ShopForFvOrFp) item).getId());
        return true;
    }
}
