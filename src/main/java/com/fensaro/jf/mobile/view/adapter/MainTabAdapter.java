/*
 * Feeds a ViewPager the home tab fragments and lets the whole set be replaced at runtime. Item ids
 * and positions follow fragment object identity, so a swapped-in fragment is created fresh instead
 * of being reused from cache.
 */
package com.fensaro.jf.mobile.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页底部四个tab对应的页面适配器
 */
public class MainTabAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> mFragments;

    public MainTabAdapter(List<? extends Fragment> fragments, FragmentManager fm) {
        // Only the visible fragment is resumed; the others go no further than started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    /** 换一组页面（MainActivity 换第 3 个 tab 的页面时）；页面按对象区分，换掉的页面会重建 */
    public void upDataFragments(List<? extends Fragment> fragments) {
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // A new fragment at the same position gets a new id, so FragmentPagerAdapter won't reuse
        // the fragment it cached under the old id.
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mFragments.indexOf(object);
        // Fragments missing from the new list get POSITION_NONE, and the pager removes them after
        // notifyDataSetChanged.
        return index < 0 ? POSITION_NONE : index;
    }
}
