// Stand-in for viewpager3d (com.bambootang.viewpager3d), which no registry serves; built on the AndroidX ViewPager.
package com.bambootang.viewpager3d;

/**
 * The scale of a page at a pager position (0 current, -1/1 the neighbours).
 */
public interface LocationTransformer {

    float getScale(float position);
}
