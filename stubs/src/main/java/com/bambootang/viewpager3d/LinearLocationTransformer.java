// Stand-in for viewpager3d (com.bambootang.viewpager3d), which no registry serves; built on the AndroidX ViewPager.
package com.bambootang.viewpager3d;

/**
 * Pages shrink linearly by rate per page of distance from the current one.
 */
public class LinearLocationTransformer implements LocationTransformer {

    private final float rate;

    public LinearLocationTransformer(float rate) {
        this.rate = rate;
    }

    @Override
    public float getScale(float position) {
        return Math.max(0f, 1f - rate * Math.abs(position));
    }
}
