/*
 * Callback contract for the sort menu; it receives the row index and that row's ShopPopup item.
 */
package unnamed;

import com.fensaro.jf.mobile.model.ShopPopup;

/**
 * 排序选单里选了一项。
 */
public interface SortItemClickedListener {

    void onSortItemClicked(int position, ShopPopup item);
}
