/*
 * Behaves exactly as FileConfirmListener, passing the share page straight to its constructor.
 */
package unnamed;

import com.fensaro.jf.im.fragment.share.ShareFilesFragment;

/**
 * 订单/项目文档的分享确认：同 FileConfirmListener。
 */
public class ConfirmOkListener extends FileConfirmListener {

    public ConfirmOkListener(ShareFilesFragment fragment) {
        super(fragment);
    }
}
