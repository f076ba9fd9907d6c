// Stand-in for SVGAPlayer (com.opensource.svgaplayer, Kotlin upstream), which no registry serves; plays no .svga file.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its image with a short pop (scale up and back) in place of an .svga animation, reporting
 * each step and the end to the callback as the player would.
 */
public class SVGAImageView extends ImageView {

    private static final int FRAMES = 12;
    private static final long DURATION_MS = 400;

    private SVGACallback callback;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        stopAnimation(false);
        setImageAlpha(255);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            float scale = 1f + 0.2f * (float) Math.sin(Math.PI * fraction);
            setScaleX(scale);
            setScaleY(scale);
            if (callback != null) {
                callback.onStep((int) (fraction * (FRAMES - 1)), fraction);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setScaleX(1f);
                setScaleY(1f);
                if (!cancelled && callback != null) {
                    callback.onFinished();
                }
            }
        });
        animator.start();
    }

    /**
     * Stops a running animation without telling onFinished; clear also blanks the view until the
     * next start.
     */
    public void stopAnimation(boolean clear) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (clear) {
            setImageAlpha(0);
        }
    }
}
