/*
 * Reuses AvatarUploadListener for the grid-style "Me" page, passing the fragment and the upload
 * task straight through.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.MineGridFragment;

/**
 * 格子式“我”页面的头像上传完：同 AvatarUploadListener。
 */
public class FileUploadCallback extends AvatarUploadListener {

    public FileUploadCallback(MineGridFragment fragment, FileUploadTask2 task) {
        super(fragment, task);
    }
}
