/*
 * Bitmap callback for the document sharing page. It drops results once the fragment is detached or
 * has no view. It initialises the page with a copy of the first bitmap and shows a failure toast
 * only when the constructor asked for one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.fensaro.jf.im.fragment.share.ShareFragment;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

/**
 * 文档页图片取回后放进页面（第一次取到时 init 画布并开始收笔迹）；取不到时，用户点的刷新要提示。
 */
public class ImageLoadListener extends BitmapAjaxCallback {

    private final ShareFragment fragment;
    private final boolean showToaster;

    public ImageLoadListener(ShareFragment fragment, boolean showToaster) {
        this.fragment = fragment;
        this.showToaster = showToaster;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        // Once the fragment is registered on the default EventBus, later bitmaps are ignored.
        if (bm != null && !EventBus.getDefault().isRegistered(fragment)) {
            // Passing false to copy gives an immutable copy; getConfig can return null for some
            // bitmaps, and ARGB_8888 is used then.
            fragment.init(bm.copy(bm.getConfig() == null ? Bitmap.Config.ARGB_8888 : bm.getConfig(), false));
        } else if (bm == null && showToaster) {
            Toaster.showShort(fragment.getActivity(), "图片加载失败，请稍后刷新");
        }
    }
}
