/*
 * Result of a task list request, built by chained setters and add methods that each return the
 * event. ok and error report the outcome, fullUpdate tells a consumer to replace its list instead
 * of merging, and isForce records the force flag.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Task;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表请求的结果：新增/更新的任务、删除的任务 id。
 */
public class TaskResultEvent {

    private boolean isForce;
    private boolean ok;
    private boolean fullUpdate;
    private String error;
    /**
     * Both lists start empty and are never reassigned, so the getters never return null. The
     * getters hand out these same lists, so a caller's changes show up in the event.
     */
    private List<Task> updateTasks = new ArrayList<Task>();
    private List<Long> deleteTasks = new ArrayList<Long>();

    public TaskResultEvent setIsForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    public TaskResultEvent setOk(boolean ok) {
        this.ok = ok;
        return this;
    }

    public TaskResultEvent setFullUpdate(boolean fullUpdate) {
        this.fullUpdate = fullUpdate;
        return this;
    }

    public TaskResultEvent setError(String error) {
        this.error = error;
        return this;
    }

    public boolean isOk() {
        return ok;
    }

    public boolean isFullUpdate() {
        return fullUpdate;
    }

    public String getError() {
        return error;
    }

    public List<Task> getUpdateTasks() {
        return updateTasks;
    }

    public List<Long> getDeleteTasks() {
        return deleteTasks;
    }

    public boolean isForce() {
        return isForce;
    }

    public TaskResultEvent addUpdateTask(Task task) {
        updateTasks.add(task);
        return this;
    }

    public TaskResultEvent addUpdateTask(List<Task> tasks) {
        updateTasks.addAll(tasks);
        return this;
    }

    public TaskResultEvent addDeleteTask(Long taskId) {
        deleteTasks.add(taskId);
        return this;
    }

    public TaskResultEvent addDeleteTask(List<Long> taskIds) {
        deleteTasks.addAll(taskIds);
        return this;
    }

}
