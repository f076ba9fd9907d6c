/*
 * Shows each shop row as just its detail-page URL, which is empty when the URL is null.
 */
package unnamed;

import android.content.Context;

import com.fensaro.jf.mobile.model.ShopForFvOrFp;

/**
 * 收藏或足迹里的店铺：店铺页地址。
 */
public class FootprintShopAdapter extends FvOrFpAdapter<ShopForFvOrFp> {

    public FootprintShopAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence text(ShopForFvOrFp item) {
        return s(item.getDetailUrl());
    }
}
