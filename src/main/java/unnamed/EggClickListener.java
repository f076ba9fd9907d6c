/*
 * Handles taps on the easter-egg page.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.fensaro.jf.mobile.R;

/**
 * 彩蛋页：点图片（页面）打开彩蛋的链接并关闭彩蛋页，点关闭钮只关闭（都不带切换动画）。
 */
public class EggClickListener implements View.OnClickListener {

    private final Activity activity;

    public EggClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the close button counts as the image; the event is read back from
        // the intent extra that carries it.
        if (v.getId() != R.id.iv_egg_cancel) {
            EasterEggEvent egg = (EasterEggEvent) activity.getIntent().getSerializableExtra("easterEggEvent");
            Navigator.go(egg.getUrl(), egg.getTitle());
        }
        activity.finish();
        // Must come right after finish(); passing the stay animation for both sides replaces the
        // default closing transition.
        activity.overridePendingTransition(R.anim.activity_stay, R.anim.activity_stay);
    }
}
