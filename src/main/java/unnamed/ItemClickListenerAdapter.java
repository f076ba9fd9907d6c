/*
 * Turns a raw list click position into a data index by removing header rows. The index goes to the
 * list fragment only when it lands inside the data rows.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;

/**
 * 列表页的行点击：去掉表头后的位置交给列表页；点到表尾（“没有更多”）不算。
 */
public class ItemClickListenerAdapter implements AdapterView.OnItemClickListener {

    private final PullAndLoadmoreFragment fragment;

    public ItemClickListenerAdapter(PullAndLoadmoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headers = parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0;
        int index = position - headers;
        // Example: with 1 header, 1 footer and an adapter count of 12, there are 10 data rows.
        // Position 1 maps to index 0, and position 11, the footer, maps to index 10 and is
        // rejected. Non-ListView parents count no headers or footers.
        int count = parent.getAdapter().getCount() - headers
                - (parent instanceof ListView ? ((ListView) parent).getFooterViewsCount() : 0);
        if (index >= 0 && index < count) {
            PullAndLoadmoreFragment.itemClicked(fragment, index);
        }
    }
}
