package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.fensaro.jf.im.view.SendVoiceLayout;

/**
 * 按住说话按钮：按下时变为按下状态、显示“松开 结束”，松开或移出取消时回到“按住 说话”。
 */
public class TouchListener implements View.OnTouchListener {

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
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                layout.setPressed(false);
                layout.setText("按住 说话");
                return true;
            default:
                return true;
        }
    }
}
