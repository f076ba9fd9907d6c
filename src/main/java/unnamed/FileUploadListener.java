/*
 * The constructor picks one of two modes. Built for a topic detail page, it handles the group icon
 * result itself. Built for the list-style "Me" page, its fragment field is null and onResult hands
 * everything to AvatarUploadListener.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chatdetail.TopicDetailFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.MineListFragment;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 群聊图标上传完：成功时重新（不走缓存）取服务器上的图标，失败时提示。
 * 列表式“我”页面的头像上传完：同 AvatarUploadListener。
 */
public class FileUploadListener extends AvatarUploadListener {

    private final TopicDetailFragment fragment;
    private final FileUploadTask task;

    public FileUploadListener(TopicDetailFragment fragment, FileUploadTask task) {
        // The parent gets no task here, because in this mode super.onResult is never called.
        super(fragment, null);
        this.fragment = fragment;
        this.task = task;
    }

    public FileUploadListener(MineListFragment fragment, FileUploadTask2 task) {
        super(fragment, task);
        this.fragment = null;
        this.task = null;
    }

    @Override
    public void onResult(boolean ok) {
        // A null fragment marks an instance built by the "Me" page constructor.
        if (fragment == null) {
            super.onResult(ok);
            return;
        }
        // The upload finishes asynchronously, by which time the page may be detached or its view
        // destroyed.
        if (fragment.getActivity() == null || fragment.getView() == null) {
            return;
        }
        // Failure shows a toast and stops. Success reloads right_icon from the room's icon URL
        // without using the cache, with group_icon as the placeholder and a 24 dp size.
        if (!ok) {
            Toaster.showShort(fragment.getActivity(), "群聊图标上传失败");
            return;
        }
        ((JfQuery) new JfQuery(fragment.getView()).id(R.id.right_icon)).jf_noCacheImage(AppConfig.getGeneralUseIconURL(task.getJid()),
                R.drawable.group_icon, ScreenUtils.dp2px(fragment.getActivity(), 24.0F));
    }
}
