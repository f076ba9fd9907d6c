package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ServiceMarketFragment;

/**
 * 标题栏下那份推荐页签被点：换到这个页签，列表头的页签行停在标题栏下（列表头已滚出时新页签第一行停在那份页签下）。
 */
public class StickyTabClickListener extends RecommendTabClickListener {

    public StickyTabClickListener(ServiceMarketFragment fragment, String title) {
        super(fragment, title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = (GridLayoutManager) list.getLayoutManager();
        View sticky = root.findViewById(R.id.sticky_tab_layout);
        View tabs = list.findViewById(R.id.tab_layout);
        if (tabs == null) {
            // the header has scrolled out: the new tab's first row goes under the sticky tabs
            layoutManager.scrollToPositionWithOffset(2, sticky.getBottom());
            return;
        }
        // the header is the list's second row (the refresh header is the first)
        int tabsTop = 0;
        for (View view = tabs; view.getParent() != list; view = (View) view.getParent()) {
            tabsTop += view.getTop();
        }
        layoutManager.scrollToPositionWithOffset(1, sticky.getTop() - tabsTop);
    }
}
