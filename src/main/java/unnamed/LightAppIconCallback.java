/*
 * AQuery bitmap callback for the icon on the light-app detail page.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.LightAppDetailFragment;

/**
 * 轻应用详情的图标取到后显示；取不到时显示默认的轻应用图标。
 */
public class LightAppIconCallback extends BitmapAjaxCallback {

    private final LightAppDetailFragment fragment;

    public LightAppIconCallback(LightAppDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        // A null fragment view means the page was torn down while the download ran, so the
        // ImageView is left alone.
        if (fragment.getView() == null) {
            return;
        }
        // When a load fails, AQuery passes a null bitmap, and the bundled default icon is shown
        // instead.
        if (bm != null) {
            iv.setImageBitmap(bm);
        } else {
            iv.setImageResource(R.drawable.icon_light_app);
        }
    }
}
