/*
 * Behaves as ShareCancelListener with null passed to it; the fragment argument is not used.
 */
package unnamed;

import com.fensaro.jf.im.fragment.share.ShareFileHelperListFragment;

/**
 * 分享确认框的“不再提示”：同 ShareCancelListener。
 */
public class FileCancelListener extends ShareCancelListener {

    public FileCancelListener(ShareFileHelperListFragment fragment) {
        super(null);
    }
}
