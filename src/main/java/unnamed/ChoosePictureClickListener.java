/*
 * Click handler that finishes the picture-choosing activity it was given, so a tap on the attached
 * view closes that screen.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.activity.ChoosePictrueActivity;

/**
 * 选图菜单外的空白处：点一下关掉选图页。
 */
public class ChoosePictureClickListener implements View.OnClickListener {

    private final ChoosePictrueActivity activity;

    public ChoosePictureClickListener(ChoosePictrueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
