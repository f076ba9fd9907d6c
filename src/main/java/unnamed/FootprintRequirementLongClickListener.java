/*
 * Long-pressing a requirement footprint row opens the shared delete confirmation, with the
 * requirement key and that row's local record id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.fragment.footprint.MyFootprintRequirementFragment;
import com.fensaro.jf.mobile.manager.MyFavoritesManager;

/**
 * 长按一条需求足迹：确认后请服务器删掉它。
 */
public class FootprintRequirementLongClickListener implements AdapterView.OnItemLongClickListener {

    private final MyFootprintRequirementFragment fragment;

    public FootprintRequirementLongClickListener(MyFootprintRequirementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views first, so they are subtracted to get the adapter
        // index; with one header, position 3 gives index 2.
        int index = position - MyFootprintRequirementFragment.getListView(fragment).getHeaderViewsCount();
        if (index < 0 || index >= MyFootprintRequirementFragment.getAdapter(fragment).getCount()) {
            // Presses on headers or footers fall outside the adapter range and return false, so
            // the long press is not consumed.
            return false;
        }
        FootprintServiceLongClickListener.confirmDelete(fragment.getActivity(), MyFavoritesManager.KEY_REQUIREMENT,
                MyFootprintRequirementFragment.getAdapter(fragment).getItem(index).getId());
        return true;
    }
}
