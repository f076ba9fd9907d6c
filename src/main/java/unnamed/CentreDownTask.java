/*
 * Animates a shrunken page back up to scale 1 and moves it to the centre. The loop sleeps, so run
 * must be called off the UI thread. The view changes themselves are posted to the UI thread.
 */
package unnamed;

import com.fensaro.jf.im.fragment.share.ShareView;

/**
 * 缩小过的页面分几步放回原大小（1 倍）并居中；每步在主线程上改视图。
 */
public class CentreDownTask implements Runnable {

    private final ShareView view;

    public CentreDownTask(ShareView view) {
        this.view = view;
    }

    @Override
    public void run() {
        float scale = view.getScale();
        while (scale < 1.0f) {
            // Grows by 0.1 per step, capped at 1. For example, a scale of 0.75 goes 0.85, 0.95,
            // 1.0 over three steps, about 16 ms apart.
            scale = Math.min(1.0f, scale + 0.1f);
            // Copied for the posted Runnable; the loop variable keeps changing.
            final float s = scale;
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setScale(s);
                    view.setTrans(0, 0);
                }
            });
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                // An interrupt ends the animation early and leaves the last posted scale in place.
                return;
            }
        }
    }
}
