/*
 * Supplies a ViewPager with fragments from a list that is given at construction or replaced by
 * upDataFragments. Both the page count and each page are read straight from that list.
 */
package com.fensaro.jf.mobile.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;

import java.util.ArrayList;
import java.util.List;

public class ConsultingTabAdapter extends FragmentStatePagerAdapter {

    private List<BaseMvpFragment> mFragments = new ArrayList<>();


    public ConsultingTabAdapter(List<BaseMvpFragment> fragments, FragmentManager fm) {
        super(fm);
        this.fm = fm;
        // A null argument keeps the empty default list, so getCount returns 0.
        if (fragments != null) {
            this.mFragments = fragments;
        }
    }

    FragmentManager fm;

    public void upDataFragments(List<BaseMvpFragment> fragments) {
        // This replaces the list without the constructor's null check, then notifies so that the
        // pager asks getCount and getItem again.
        this.mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes pages already created be rebuilt after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }


    @Override
    public int getCount() {
        return mFragments.size();
    }
}
