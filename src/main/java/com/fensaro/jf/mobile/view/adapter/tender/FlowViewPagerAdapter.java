/*
 * Pages a ViewPager through views built elsewhere. instantiateItem attaches the view at a position
 * to the container and returns that same view as the page key, which is why isViewFromObject
 * compares by identity. destroyItem detaches the view again.
 */
package com.fensaro.jf.mobile.view.adapter.tender;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class FlowViewPagerAdapter extends PagerAdapter {


    private Context mContext;
    private ArrayList<View> mViewList = new ArrayList<>();

    public FlowViewPagerAdapter(Context context) {
        this.mContext = context;
    }

    public void updateData(ArrayList<View> list) {
        mViewList.clear();
        mViewList.addAll(list);
    }


    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View item = mViewList.get(position);
        // A view can have only one parent, so addView throws if this view is still attached
        // elsewhere.
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Looks the view up by position in the current list rather than using object, so the list
        // has to match what was attached.
        container.removeView(mViewList.get(position));
    }
}
