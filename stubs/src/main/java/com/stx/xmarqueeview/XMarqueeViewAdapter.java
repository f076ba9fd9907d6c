// Stand-in for XMarqueeView (com.stx.xmarqueeview), which no registry serves.
package com.stx.xmarqueeview;

import android.view.View;

import java.util.List;

/**
 * Makes and binds the item views an XMarqueeView cycles through; notifyDataChanged() makes the
 * marquee rebuild its pages.
 */
public abstract class XMarqueeViewAdapter<T> {

    protected List<T> mDatas;
    private XMarqueeView marqueeView;

    public XMarqueeViewAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract View onCreateView(XMarqueeView parent);

    public abstract void onBindView(View parent, View view, int position);

    void attach(XMarqueeView marqueeView) {
        this.marqueeView = marqueeView;
    }

    public void notifyDataChanged() {
        if (marqueeView != null) {
            marqueeView.rebuild();
        }
    }
}
