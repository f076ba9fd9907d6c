/*
 * Opens the full-image screen for an image tapped in favourite details, passing the view's tag as
 * the imgUrl extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteDetailFragment;

/**
 * 收藏详情里点图：大图页显示这张图（视图的 tag 为本地文件路径或图片地址）。
 */
public class DetailImageClickListener implements View.OnClickListener {

    /**
     * The target activity is named by a class-name string, so renaming that activity is not caught
     * when compiling.
     */
    static final String MAX_IMAGE_ACTIVITY = "com.fensaro.jf.im.activity.MaxImageActivity";

    private final MyFavoriteDetailFragment fragment;

    public DetailImageClickListener(MyFavoriteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // With no tag, or with the fragment detached, the tap does nothing.
        if (tag == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent().setClassName(fragment.getActivity(), MAX_IMAGE_ACTIVITY);
        intent.putExtra("imgUrl", tag.toString());
        fragment.startActivity(intent);
    }
}
