/*
 * Hold-to-talk handling. onPress starts recording. onRelease either cancels the recording or stops
 * it and sends the recorded file as a voice reply through the fragment.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;
import com.fensaro.jf.mobile.model.Reply;

import java.io.File;

/**
 * 按住说话：按下开始录音，松开把录音作为语音回复发出，滑出按钮松开就丢掉。
 */
public class DispatchListener {

    private final RQDBaseListFragment fragment;

    public DispatchListener(RQDBaseListFragment fragment) {
        this.fragment = fragment;
    }

    public void onPress() {
        RecordManager.getInstance().start();
    }

    public void onRelease(boolean cancelled) {
        if (cancelled) {
            RecordManager.getInstance().cancel();
            return;
        }
        // A null file means no recording was produced, so no reply is sent.
        File file = RecordManager.getInstance().stop();
        if (file != null) {
            Reply reply = new Reply();
            reply.setType(Reply.TYPE_VOICE);
            // The reply content is the local file path.
            reply.setContent(file.getAbsolutePath());
            RQDBaseListFragment.sendReplyFor(fragment, reply);
        }
    }
}
