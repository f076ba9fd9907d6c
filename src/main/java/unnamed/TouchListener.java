/*
 * Drives press-to-talk recording on a SendVoiceLayout. A touch down marks the layout pressed,
 * changes its label and starts recording into a new VoiceMessage file, with this listener as the
 * callback. Lifting or cancelling resets the label and either stops or cancels the recording. A
 * finished recording arrives in onRecordFinished and is forwarded to the layout's send-voice
 * listener.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.fensaro.jf.im.view.SendVoiceLayout;
import com.fensaro.jf.mobile.manager.VOIPManager;
import com.fensaro.jf.mobile.model.message.VoiceMessage;

import java.io.File;

/**
 * 按住说话按钮：按下时变为按下状态、显示“松开 结束”并开始录音，松开或移出取消时回到“按住 说话”。
 * 松开时录好的语音交给按钮的 SendVoiceListener；移出取消或按住不到 1 秒的录音丢掉。
 */
public class TouchListener implements View.OnTouchListener, RecordCallback {

    private final SendVoiceLayout layout;

    public TouchListener(SendVoiceLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                layout.setPressed(true);
                layout.setText("松开 结束");
                VOIPManager.getInstance().startRecordingVoice(new File(new VoiceMessage().getVoiceFile()), this);
                // Returning true for the down event keeps the following up and cancel events
                // coming to this listener.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                layout.setPressed(false);
                layout.setText("按住 说话");
                // Only a lift after a hold of at least 1,000 ms stops and keeps the recording; a
                // lift after 800 ms, or any cancel, discards it.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getEventTime() - event.getDownTime() >= 1000) {
                    VOIPManager.getInstance().stopRecordingVoice();
                } else {
                    VOIPManager.getInstance().cancelVoiceRecording();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onRecordFinished(File file, long durationMillis) {
        layout.getSendVoiceListener().onSendVoice(file, durationMillis);
    }

    @Override
    public void onRecordFailed(Exception e) {
        // 录不了或录得太短（stop 失败）：不发送
    }
}
