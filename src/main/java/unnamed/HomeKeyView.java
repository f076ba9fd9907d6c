/*
 * Listens for the close-system-dialogs broadcast and forwards to the listener only those whose
 * reason extra is "homekey". start registers the receiver and stop unregisters it, and a flag
 * makes repeated calls harmless.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 看着 Home 键（系统关闭对话框的广播，reason 为 homekey）：start 与 stop 之间按下时告诉监听者。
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
        // Registering on the application context keeps the receiver from holding a reference to
        // the page's activity.
        this.context = context.getApplicationContext();
    }

    private boolean started;

    public void setOnHomeBtnPressListener(HomeKeyListener listener) {
        this.listener = listener;
    }

    /** 开始听 Home 键（页面可见时） */
    public void start() {
        if (!started) {
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            started = true;
        }
    }

    /** 不再听 */
    public void stop() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; the
        // started flag prevents that.
        if (started) {
            context.unregisterReceiver(receiver);
            started = false;
        }
    }
}
