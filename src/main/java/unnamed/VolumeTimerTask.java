/*
 * Timer task that shows the group-chat speaking volume on the voice button.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.SymposiumManager;

import java.util.TimerTask;

/**
 * 在本房间的音视频里时，每 200 毫秒把当前说话音量（0–100）显示在语音按钮的图上（图的 level）。
 */
public class VolumeTimerTask extends TimerTask {

    private final GroupchatFragment fragment;

    public VolumeTimerTask(GroupchatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Read on the timer thread; only the view update is posted to the UI thread, since views
        // may be touched only there.
        final int volume = SymposiumManager.getInstance().getDynamicVolume();
        App.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                // A detached fragment or a missing background skips this tick.
                View voice = fragment.isAdded() ? fragment.$.id(R.id.btnVoice).getView() : null;
                if (voice != null && voice.getBackground() != null) {
                    // Drawable levels run from 0 to 10000, so a volume of 37 sets level 3700.
                    voice.getBackground().setLevel(volume * 100);
                }
            }
        });
    }
}
