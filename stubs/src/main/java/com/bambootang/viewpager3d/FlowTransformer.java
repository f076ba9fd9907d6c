// Stand-in for viewpager3d (com.bambootang.viewpager3d), which no registry serves; built on the AndroidX ViewPager.
package com.bambootang.viewpager3d;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * Cover-flow page transformer: neighbours are scaled by the location transformer and moved in
 * next to the current page, space pixels apart; optionally turned about Y, optionally clipped to
 * the pager.
 */
public class FlowTransformer implements ViewPager.PageTransformer {

    private final ViewPager viewPager;
    private LocationTransformer locationTransformer = new LinearLocationTransformer(0.2f);
    private boolean doRotationY = true;
    private int space;

    public FlowTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setLocationTransformer(LocationTransformer locationTransformer) {
        this.locationTransformer = locationTransformer;
    }

    public void setDoRotationY(boolean doRotationY) {
        this.doRotationY = doRotationY;
    }

    public void setDoClip(boolean doClip) {
        viewPager.setClipChildren(doClip);
        if (viewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) viewPager.getParent()).setClipChildren(doClip);
        }
    }

    public void setSpace(int space) {
        this.space = space;
    }

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        float scale = locationTransformer.getScale(position);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // pull the page in by what its shrinking freed on the near side, leaving space pixels
        float shrink = width * (1f - scale) / 2f;
        page.setTranslationX(-position * (shrink - space));
        page.setRotationY(doRotationY ? Math.max(-60f, Math.min(60f, -position * 30f)) : 0f);
        page.setTranslationZ(-Math.abs(position));
    }
}
