/*
 * Confirmation for turning on video while on mobile data. It does exactly what
 * VideoConfirmListener does.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;

/**
 * 用手机流量时仍要打开视频：同 VideoConfirmListener。
 */
public class CellularConfirmListener extends VideoConfirmListener {

    public CellularConfirmListener(GroupchatFragment fragment, boolean isEnabled) {
        super(fragment, isEnabled);
    }
}
