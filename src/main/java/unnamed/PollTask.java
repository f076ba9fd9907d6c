/*
 * Runnable run on ScheduledManager's timer. It formats today's date and hands it to the manager's
 * poll state, then posts whatever update returns on the event bus.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ScheduledManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * ScheduledManager 的定时轮询：更新日期状态并发出 DayChangedEvent，各管理器借此重试和检查超时。
 */
public class PollTask implements Runnable {

    private final ScheduledManager manager;

    public PollTask(ScheduledManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            // The date comes from TimeUtils rather than the raw system clock and is formatted as
            // an eight-digit year, month and day string.
            String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(TimeUtils.currentTimeMillis()));
            // update(today) returns the object posted here; listeners react to that object.
            EventBus.getDefault().post(ScheduledManager.getPollState(manager).update(today));
        } catch (Exception e) {
            // 异常会让 scheduleAtFixedRate 停止后续轮询，这里只记录
            Logger.e("PollTask error", e);
        }
    }
}
