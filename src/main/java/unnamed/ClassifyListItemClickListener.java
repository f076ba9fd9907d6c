/*
 * Handles taps on first-level categories: stores the new index on the fragment, moves the
 * adapter's highlight, redraws the list and reloads the right-hand categories.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.fragment.ServiceMarketClassifyFragment;

/**
 * 左侧一级分类行：选中它，右侧换成它的热门和更多分类。
 */
public class ClassifyListItemClickListener implements AdapterView.OnItemClickListener {

    private final ServiceMarketClassifyFragment fragment;

    public ClassifyListItemClickListener(ServiceMarketClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already selected returns early, so the right side is not
        // reloaded.
        if (ServiceMarketClassifyFragment.getSelectedIndex(fragment) == position) {
            return;
        }
        ServiceMarketClassifyFragment.setSelectedIndex(fragment, position);
        ClassifyAdapter adapter = ServiceMarketClassifyFragment.getClassAdapter(fragment);
        adapter.setChecked(position);
        // This call is needed because setChecked alone does not redraw the list.
        adapter.notifyDataSetChanged();
        ServiceMarketClassifyFragment.refreshRightClassifies(fragment);
    }
}
