/*
 * Stores a list of tasks by insert-or-replace. In full-update mode the task table is emptied
 * first, so only the given tasks remain; otherwise they are merged in by key.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.mobile.model.DaoSession;
import com.fensaro.jf.mobile.model.Task;
import java.util.List;

/**
 * 在一个事务里保存任务列表；全量更新时先清空任务表。
 */
public class SaveTaskListTx implements Runnable {

    private final JTaskManager manager;
    private final DaoSession daoSession;
    private final boolean fullUpdate;
    private final List<Task> tasks;

    public SaveTaskListTx(JTaskManager manager, DaoSession daoSession, boolean fullUpdate, List<Task> tasks) {
        this.manager = manager;
        this.daoSession = daoSession;
        this.fullUpdate = fullUpdate;
        this.tasks = tasks;
    }

    @Override
    public void run() {
        if (fullUpdate) {
            // Deleting must come before inserting, or the new tasks would be wiped as well.
            daoSession.getTaskDao().deleteAll();
        }
        daoSession.getTaskDao().insertOrReplaceInTx(tasks);
    }
}
