/*
 * Fires on the Timer thread, so all the work is posted to the UI thread as one runnable, in a
 * fixed order.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.OrderChatFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 雇主发起视频面试后 60 秒对方还没接：告诉服务器呼叫超时，停掉计时，退出音视频房间，提示无人接听。
 */
public class SessionTimerTask extends java.util.TimerTask {

    private final OrderChatFragment fragment;

    public SessionTimerTask(OrderChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        App.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                SymposiumManager manager = SymposiumManager.getInstance();
                // The timeout is reported first, before the timer is cancelled, the room is left
                // and the stored session key is cleared.
                manager.sendTimeOutIqToServer(manager.getCurrentInterViewSession(), fragment.room);
                fragment.cancelSessionTimer();
                manager.exitRoom(fragment.room);
                // The stored interview session is overwritten with empty text, not removed.
                KeyValueStore.getInstance().updateKV(SymposiumManager.KEY_INTERVIEW_SESSION, "");
                // The toast needs an attached fragment; when it has been removed, the cleanup
                // still runs but nothing is shown.
                if (fragment.isAdded()) {
                    Toaster.showShort(fragment.getActivity(), "对方暂时无人接听");
                }
            }
        });
    }
}
