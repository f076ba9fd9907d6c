/*
 * Maps a long-pressed row to its footprint record and reuses
 * FootprintServiceLongClickListener.confirmDelete with the shop key and the record's id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.fragment.footprint.MyFootprintShopsFragment;
import com.fensaro.jf.mobile.manager.MyFavoritesManager;

/**
 * 长按一条店铺足迹：确认后请服务器删掉它。
 */
public class ShopFootprintLongClickListener implements AdapterView.OnItemLongClickListener {

    private final MyFootprintShopsFragment fragment;

    public ShopFootprintLongClickListener(MyFootprintShopsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, so the header count is subtracted; with one header,
        // position 3 is adapter item 2.
        int index = position - MyFootprintShopsFragment.getListView(fragment).getHeaderViewsCount();
        // Header or footer rows fall outside the adapter's range and return false, leaving the
        // press unhandled.
        if (index < 0 || index >= MyFootprintShopsFragment.getAdapter(fragment).getCount()) {
            return false;
        }
        FootprintServiceLongClickListener.confirmDelete(fragment.getActivity(), MyFavoritesManager.KEY_SHOP,
                MyFootprintShopsFragment.getAdapter(fragment).getItem(index).getId());
        return true;
    }
}
