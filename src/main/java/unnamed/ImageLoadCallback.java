/*
 * Bitmap callback for the large-image page. On success it sets the bitmap on the image view, then
 * creates the fragment's zoom attacher the first time or asks the fragment to update it on later
 * loads. On failure it shows a toast if the page is still attached and logs the requested url.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.fensaro.jf.im.fragment.MaxImageFragment;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图页的网络图片取到：显示出来，并让图片可以双指缩放（第一次装上缩放，之后按新图刷新）；取不到时提示。
 */
public class ImageLoadCallback extends BitmapAjaxCallback {

    private final MaxImageFragment fragment;
    private final String url;

    public ImageLoadCallback(MaxImageFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        if (bm == null) {
            if (fragment.getActivity() != null) {
                com.github.kevinsawicki.wishlist.Toaster.showShort(fragment.getActivity(), "图片加载失败");
            }
            // Logs the url given at construction, not the url parameter of the callback.
            Logger.d("ImageLoadCallback: no image from " + this.url);
            return;
        }
        iv.setImageBitmap(bm);
        if (fragment.photoViewAttacher == null) {
            fragment.photoViewAttacher = new PhotoViewAttacher(iv);
        } else {
            fragment.upDate();
        }
    }
}
