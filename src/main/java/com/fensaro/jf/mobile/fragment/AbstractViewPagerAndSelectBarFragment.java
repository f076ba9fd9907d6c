/*
 * Keeps a GeneralSelectBar indicator in step with the pager that the parent class manages. Drag
 * offsets move the bar continuously. A selection that does not come from a drag, such as a tab
 * tap, makes the bar jump to the target page at once.
 */
package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.task.view.GeneralSelectBar;

public abstract class AbstractViewPagerAndSelectBarFragment extends AbstractViewPagerFragment {

    private GeneralSelectBar selectBar;
    /**
     * The last state reported by the pager; 0 means idle in ViewPager's scroll-state constants.
     */
    private int scrollState;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        selectBar = (GeneralSelectBar) view.findViewById(R.id.select_bar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after super has set the adapter and checked the first tab, so the bar starts
        // at the recorded position with no offset.
        scrollSelectBarTo(getSelectedPosition(), 0);
    }

    @Override
    public void onExtraPageSelected(int position, int from) {
        // The check must run before super, because super overwrites selectedPosition with the new
        // position.
        if (scrollState == 0 && getSelectedPosition() != position) { // 非滚动引起的选中
            scrollSelectBarTo(position, 0);
        }
        super.onExtraPageSelected(position, from);
    }

    @Override
    public void onExtraPageScrollStateChanged(int state) {
        super.onExtraPageScrollStateChanged(state);
        this.scrollState = state;
    }

    private void scrollSelectBarTo(int position, float positionOffset) {
        // The third argument is always 0, so the bar moves only from the page index and fractional
        // offset.
        selectBar.onScrollTo(position, positionOffset, 0);
    }

    @Override
    public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
        // A drag from page 1 halfway toward page 2 arrives as position 1 with an offset of 0.5,
        // which places the bar between the two tabs.
        scrollSelectBarTo(position, positionOffset);
    }
}
