/*
 * A long press maps the position past any header views, switches the fragment into edit mode if it
 * is not already in it, and toggles that row's selection. A long press while already editing
 * therefore toggles the row just as a tap would.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteFragment;

/**
 * 长按一条收藏：进入编辑（多选），并选中这一条；已在编辑中时同点击。
 */
public class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final MyFavoriteFragment fragment;

    public FavoriteItemLongClickListener(MyFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index < 0 || index >= fragment.adapter.getCount()) {
            // A header or out-of-range row returns false, so the press is reported as not handled.
            return false;
        }
        if (!fragment.isInEditMode()) {
            fragment.setMode("edit");
        }
        fragment.adapter.toggleSelected(fragment.adapter.getItem(index));
        fragment.updateSelectionUi();
        // Returning true consumes the press, so a normal item click does not fire as well.
        return true;
    }
}
