/*
 * Reuses VideoCancelListener's behaviour unchanged: the dialog closes and the video control is
 * unselected.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;

/**
 * 打开摄像头的确认框上点了取消：同 VideoCancelListener。
 */
public class VideoDismissListener extends VideoCancelListener {

    public VideoDismissListener(GroupchatFragment fragment) {
        super(fragment);
    }
}
