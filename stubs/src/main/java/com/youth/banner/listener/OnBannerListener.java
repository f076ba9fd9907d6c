// Stand-in for youth Banner 1.4.x (com.youth.banner), which no registry serves.
package com.youth.banner.listener;

/**
 * Told the index (into the images set on the banner) of the page that was tapped.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
