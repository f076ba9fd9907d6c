/*
 * When run, starts the easter-egg fade-in and attaches EggAnimationListener so the visibility
 * changes follow the animation.
 */
package unnamed;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fensaro.jf.mobile.R;

/**
 * 彩蛋的等待时间到：彩蛋图片开始淡入（页面已关闭时什么也不做）。
 */
public class EggStartRunnable implements Runnable {

    private final Activity activity;

    public EggStartRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The activity may have closed during the wait, so its views are not touched.
        if (activity.isFinishing()) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.alpha);
        animation.setAnimationListener(new EggAnimationListener(activity));
        activity.findViewById(R.id.iv_easter_egg).startAnimation(animation);
    }
}
