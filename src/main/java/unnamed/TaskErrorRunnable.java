/*
 * Runnable that calls requestTasks(true) on the given JTaskManager, so posting it triggers a task
 * reload with that flag set.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.JTaskManager;

/**
 * 任务已过期（7xx）：强制重新同步任务列表。
 */
public class TaskErrorRunnable implements Runnable {

    private final JTaskManager manager;

    public TaskErrorRunnable(JTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.requestTasks(true);
    }
}
