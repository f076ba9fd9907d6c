/*
 * Pager adapter that shows a fixed list of GridView pages.
 */
package com.rockerhieu.emojicon.emoji.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * 表情分页：每页一个 GridView。
 */
public class EmojiconPageAdapter extends PagerAdapter {

    private final List<GridView> views;

    public EmojiconPageAdapter(List<GridView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is the GridView itself, so instantiateItem must return that same view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are reused and not recreated. The one removed in destroyItem is added back when
        // the page returns.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
