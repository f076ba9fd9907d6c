/*
 * Shows the same rows as FootprintShopAdapter and only gives it a separate name for the favorites
 * tab.
 */
package unnamed;

import android.content.Context;

/**
 * 收藏页签的店铺列表，同足迹的店铺列表。
 */
public class FavoriteShopsAdapter extends FootprintShopAdapter {

    public FavoriteShopsAdapter(Context context) {
        super(context);
    }
}
