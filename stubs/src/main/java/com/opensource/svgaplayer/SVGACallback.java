// Stand-in for SVGAPlayer (com.opensource.svgaplayer, Kotlin upstream), which no registry serves; plays no .svga file.
package com.opensource.svgaplayer;

/**
 * Hears how an SVGAImageView's animation runs.
 */
public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
