/*
 * Links a RadioGroup of tabs to a ViewPager in both directions. Checking a radio button moves the
 * pager to that child's index. A page-selected callback from the adapter checks the matching radio
 * button and records the position. The position is saved in the instance state under
 * "select_position" and restored when the view is recreated. Subclasses supply the adapter through
 * initPagerAdapter, which is called in onActivityCreated after the views are found.
 */
package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fensaro.jf.mobile.R;

import unnamed.BaseFragment;
import unnamed.MainPagerAdapter;
import unnamed.PageChangeListener;

public abstract class AbstractViewPagerFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, PageChangeListener {

    public RadioGroup rgContainer;
    public ViewPager vpContent;
    public MainPagerAdapter adapter;
    /**
     * The index of the last selected page, written only when a page selection matches an existing
     * radio child.
     */
    private int selectedPosition;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rgContainer = (RadioGroup) view.findViewById(R.id.rg_container);
        rgContainer.setOnCheckedChangeListener(this);
        vpContent = (ViewPager) view.findViewById(R.id.vp_content);

        if (savedInstanceState != null) {
            // The restored value must use the same key that onSaveInstanceState writes.
            selectedPosition = savedInstanceState.getInt("select_position");
        } else {
            selectedPosition = 0;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("select_position", selectedPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = initPagerAdapter();
        vpContent.setAdapter(adapter);
        // The listener is attached after setAdapter, so the calls below can report page changes
        // back here.
        adapter.setOnExtraPageChangeListener(this);

        // Checking the first child fires onCheckedChanged, which moves the pager to page 0. The
        // group must have at least one child.
        rgContainer.check(rgContainer.getChildAt(0).getId());
    }

    public abstract MainPagerAdapter initPagerAdapter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onExtraPageScrollStateChanged(int state) {
    }

    @Override
    public void onExtraPageSelected(int position, int from) {
        // A position with no matching radio child is ignored and selectedPosition keeps its old
        // value.
        if (rgContainer.getChildCount() > position) {
            rgContainer.check(rgContainer.getChildAt(position).getId());
            this.selectedPosition = position;
        }
    }

    public int getDefaultCheckedColor() {
        // Returns a color resource id, not a color value, and onCheckedChanged resolves it;
        // subclasses override it to change the checked text color.
        return android.R.color.white;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every child of the group must be a RadioButton, and each child's index must equal its
        // page index in the pager.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton child = (RadioButton) group.getChildAt(i);
            if (child.getId() == checkedId) {
                child.setChecked(true);
                child.setTextColor(getActivity().getResources().getColor(getDefaultCheckedColor()));
                // Moving the pager from here can trigger onExtraPageSelected, which checks the
                // same id again with no further effect.
                vpContent.setCurrentItem(i);
            } else {
                child.setChecked(false);
                child.setTextColor(getActivity().getResources().getColor(R.color.nav_default));
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
