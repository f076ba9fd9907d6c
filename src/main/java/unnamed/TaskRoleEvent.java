/*
 * Result of a task role request; isPM scans the roles for a PM entry.
 */
package unnamed;

import com.fensaro.jf.mobile.model.TaskRole;
import java.util.List;

/**
 * 任务角色请求的结果。
 */
public class TaskRoleEvent {

    private List<TaskRole> roles;
    private boolean ok;

    public TaskRoleEvent() {
    }

    public TaskRoleEvent(List<TaskRole> roles) {
        this.roles = roles;
    }

    public TaskRoleEvent setOk(boolean ok) {
        this.ok = ok;
        return this;
    }

    public boolean isOk() {
        return ok;
    }

    /** 任一角色是项目经理（role 为 "PM"） */
    public boolean isPM() {
        // Null roles, as left by the no-argument constructor, mean not PM. The comparison ignores
        // case, so "pm" also counts.
        if (roles != null) {
            for (TaskRole r : roles) {
                if ("PM".equalsIgnoreCase(r.getRole())) {
                    return true;
                }
            }
        }
        return false;
    }

}
