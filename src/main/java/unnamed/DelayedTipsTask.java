/*
 * Posts the current sticky EasterEggEvent again when the manager reports a pending easter egg.
 * Subscribers registered since the first post then receive it.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.EasterEggManager;

import de.greenrobot.event.EventBus;

/**
 * 启动 1 秒后（界面线程）：有待显示的彩蛋时，把粘性的彩蛋事件再发一次，让已打开的页面显示它。
 */
public class DelayedTipsTask implements Runnable {

    private final EasterEggManager manager;

    public DelayedTipsTask(EasterEggManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (EasterEggManager.hasEasterEgg(manager)) {
            EasterEggEvent egg = EventBus.getDefault().getStickyEvent(EasterEggEvent.class);
            // No sticky event yet means there is nothing to repeat.
            if (egg != null) {
                EventBus.getDefault().postSticky(egg);
            }
        }
    }
}
