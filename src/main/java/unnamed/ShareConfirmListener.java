/*
 * Builds the request tag on the calling thread, then sends the permission request on the app's
 * thread pool, so the network call runs off the caller's thread.
 */
package unnamed;

import com.fensaro.jf.im.fragment.share.ShareDocumentListFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.SymposiumManager;

/**
 * 确认把文件分享给会议成员：向服务器申请演示权限，带上来源标记（选的文件为 ".choose.file"，照片为
 * ".choose.photo"，列表里的文件为 ".item"），应答的 DocumentShareEvent 按它决定上传还是直接转换。
 */
public class ShareConfirmListener implements Runnable {

    private final ShareDocumentListFragment fragment;
    private final boolean isTag;

    public ShareConfirmListener(ShareDocumentListFragment fragment, boolean isTag, boolean needConfirm) {
        this.fragment = fragment;
        this.isTag = isTag;
    }

    @Override
    public void run() {
        // The room comes from the hosting activity's intent extra "room". It is read here, before
        // switching threads, as a final value for the inner runnable.
        final String room = fragment.getActivity().getIntent().getStringExtra("room");
        // Example: isTag false gives "ShareDocumentListFragment.item"; isTag true with a photo
        // share gives "ShareDocumentListFragment.choose.photo", otherwise ".choose.file".
        final String tag = ShareDocumentListFragment.class.getSimpleName()
                + (!isTag ? ".item" : ShareDocumentListFragment.isPhotoShare(fragment) ? ".choose.photo" : ".choose.file");
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                SymposiumManager.getInstance().sendRequestOrFreeIqToServer(true, room, tag);
            }
        });
    }
}
