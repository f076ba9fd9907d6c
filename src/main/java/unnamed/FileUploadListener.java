package unnamed;

import com.fensaro.jf.im.fragment.chatdetail.TopicDetailFragment;
import com.fensaro.jf.mobile.R;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 群聊图标上传完：成功时重新（不走缓存）取服务器上的图标，失败时提示。
 */
public class FileUploadListener {

    private final TopicDetailFragment fragment;
    private final FileUploadTask task;

    public FileUploadListener(TopicDetailFragment fragment, FileUploadTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    public void onResult(boolean ok) {
        if (fragment.getActivity() == null || fragment.getView() == null) {
            return;
        }
        if (!ok) {
            Toaster.showShort(fragment.getActivity(), "群聊图标上传失败");
            return;
        }
        ((JfQuery) new JfQuery(fragment.getView()).id(R.id.right_icon)).jf_noCacheImage(AppConfig.getGeneralUseIconURL(task.getJid()),
                R.drawable.group_icon, ScreenUtils.dp2px(fragment.getActivity(), 24.0F));
    }
}
