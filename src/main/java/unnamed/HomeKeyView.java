package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 看着 Home 键（系统关闭对话框的广播，reason 为 homekey）：按下时告诉监听者。换监听者时旧的不再听。
 */
public class HomeKeyView {

    private final Context context;
    private HomeKeyListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if ("homekey".equals(intent.getStringExtra("reason")) && listener != null) {
                listener.onHomeBtnPress();
            }
        }
    };

    public HomeKeyView(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnHomeBtnPressListener(HomeKeyListener listener) {
        if (this.listener == null) {
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        this.listener = listener;
    }
}
