/*
 * Turns a tap on a tag view into a search for that tag's text.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.fensaro.jf.mobile.fragment.ServiceMarketSearchFragment;

/**
 * 热门或最近搜索的标签：按标签文字搜索。
 */
public class SearchTagClickListener implements View.OnClickListener {

    private final ServiceMarketSearchFragment fragment;

    public SearchTagClickListener(ServiceMarketSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Assumes the clicked view is a TextView; its displayed text becomes the keyword
        // unchanged.
        fragment.doSearch(((TextView) v).getText().toString());
    }
}
