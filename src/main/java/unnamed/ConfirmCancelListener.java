/*
 * Inherits all behavior from ShareCancelListener; only the constructor differs.
 */
package unnamed;

import com.fensaro.jf.im.fragment.share.ShareFilesFragment;

/**
 * 分享确认框的“不再提示”：同 ShareCancelListener。
 */
public class ConfirmCancelListener extends ShareCancelListener {

    public ConfirmCancelListener(ShareFilesFragment fragment) {
        super(null);
    }
}
