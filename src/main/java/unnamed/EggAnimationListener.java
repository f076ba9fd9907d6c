/*
 * Watches the easter-egg fade-in animation and changes the visibility of two views as it runs.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.fensaro.jf.mobile.R;

/**
 * 彩蛋图片淡入：开始时显示图片，结束后显示关闭钮。
 */
public class EggAnimationListener implements Animation.AnimationListener {

    private final Activity activity;

    public EggAnimationListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The image is made visible as the animation starts, so the alpha animation can be seen.
        activity.findViewById(R.id.iv_easter_egg).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The close button appears only after the fade-in ends, so it cannot be tapped
        // mid-animation.
        activity.findViewById(R.id.iv_egg_cancel).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
