/*
 * Runnable that posts a single-task update event on the event bus.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.mobile.model.Task;
import de.greenrobot.event.EventBus;

/**
 * 通知界面一个任务已更新。
 */
public class NotifyTaskUpdatedRunnable implements Runnable {

    private final JTaskManager manager;
    private final Task task;

    public NotifyTaskUpdatedRunnable(JTaskManager manager, Task task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        // Marks the result ok and partial (fullUpdate false) and carries only this task.
        EventBus.getDefault().post(new TaskResultEvent().setOk(true).setFullUpdate(false).addUpdateTask(task));
    }
}
