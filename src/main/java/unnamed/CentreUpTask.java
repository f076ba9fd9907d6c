/*
 * Animates an enlarged page back down to scale 1, moving its offset back as it shrinks. The loop
 * sleeps off the UI thread and posts each view change to the UI thread.
 */
package unnamed;

import com.fensaro.jf.im.fragment.share.ShareView;

/**
 * 放大后的页面分几步缩回原大小（1 倍）并回到原位；每步在主线程上改视图。
 */
public class CentreUpTask implements Runnable {

    private final ShareView view;

    public CentreUpTask(ShareView view) {
        this.view = view;
    }

    @Override
    public void run() {
        float scale = view.getScale();
        while (scale > 1.0f) {
            // Shrinks by 0.1 per step, floored at 1. For example, 1.25 goes 1.15, 1.05, 1.0.
            scale = Math.max(1.0f, scale - 0.1f);
            final float s = scale;
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setScale(s);
                    // Scales the current offset by s − 1. The last step, at s = 1, sets the offset
                    // to 0,0.
                    view.setTrans(view.getTransX() * (s - 1), view.getTransY() * (s - 1));
                }
            });
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                // An interrupt stops the animation at the last posted step.
                return;
            }
        }
    }
}
