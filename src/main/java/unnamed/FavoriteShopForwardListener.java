/*
 * Reuses ForwardListener unchanged for the shop favorites tab, passing that fragment to the
 * parent.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteShopsFragment;

/**
 * 收藏的店铺转发到聊天后：同 ForwardListener。
 */
public class FavoriteShopForwardListener extends ForwardListener {

    public FavoriteShopForwardListener(MyFavoriteShopsFragment fragment) {
        super(fragment);
    }
}
