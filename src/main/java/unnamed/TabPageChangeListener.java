/*
 * Drives the project tab header from ViewPager callbacks. Scroll progress slides a cursor view,
 * and the selected page recolors the two tab labels. Both callbacks look their views up afresh and
 * return early once the fragment's view is gone.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.ProjectTabFragment;

/**
 * 我的项目翻页：光标（半屏宽）跟着手指移动，选中页的页签文字变橙色，另一个变黑。
 */
public class TabPageChangeListener implements MainPagerAdapter.OnExtraPageChangeListener {

    private final ProjectTabFragment fragment;

    public TabPageChangeListener(ProjectTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        View cursor = root.findViewById(R.id.cursor);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
        // The cursor's offset is its own width times the fractional page. With width 360 at
        // position 0 and offset 0.5, leftMargin is 180; fully on page 1 it is 360.
        params.leftMargin = (int) (params.width * (position + positionOffset));
        cursor.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        TextView one = (TextView) root.findViewById(R.id.tab_1);
        TextView two = (TextView) root.findViewById(R.id.tab_2);
        int selected = fragment.getResources().getColor(R.color.project_bg_orange);
        // Page 0 makes tab_1 orange and tab_2 black, and page 1 does the reverse. Any other
        // position leaves both labels black.
        one.setTextColor(position == 0 ? selected : Color.BLACK);
        two.setTextColor(position == 1 ? selected : Color.BLACK);
    }
}
