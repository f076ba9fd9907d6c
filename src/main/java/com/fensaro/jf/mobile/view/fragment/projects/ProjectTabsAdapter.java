/*
 * Feeds a list of BaseMvpFragment pages to a ViewPager through FragmentStatePagerAdapter.
 * upDataFragments swaps in a new list and notifies the pager. On that notify, getItemPosition
 * returns POSITION_NONE for SpecifiedBaseServiceFragment pages, so the pager rebuilds them, while
 * every other page keeps the default position handling.
 */
package com.fensaro.jf.mobile.view.fragment.projects;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情切换的tab
 */
public class ProjectTabsAdapter extends FragmentStatePagerAdapter {
    FragmentManager fm;
    private List<BaseMvpFragment> mFragments = new ArrayList<>();

    public ProjectTabsAdapter(List<BaseMvpFragment> fragments, FragmentManager fm) {
        super(fm);
        this.fm = fm;
        mFragments.clear();
        // A null argument leaves the empty list, so getCount returns 0.
        if (fragments != null) {
            mFragments = fragments;
        }
    }

    public void upDataFragments(List<BaseMvpFragment> fragments) {
        // The list is kept by reference, so later changes the caller makes to it show up after the
        // next notify.
        this.mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        Class cls = object.getClass();
        // Compares exact class names, so a subclass of SpecifiedBaseServiceFragment does not match
        // and keeps the default handling.
        if (cls.getName().equals(SpecifiedBaseServiceFragment.class.getName())) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
