/*
 * Holds the outcome of one project request. A consumer checks isFromMyRequest against its own
 * status, then reads success, message, the clear flag and the deleted ids. It also picks out the
 * projects of the status it shows.
 */
package unnamed;

import com.fensaro.jf.mobile.model.JFProject;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目请求的结果：status 为请求的状态（0 为全部），带上请求后本地的全部项目和这次删掉的项目号。
 */
public class ProjectsPullEvent {

    private final int status;
    private final boolean success;
    private final String message;
    private final boolean clear;
    private final List<String> deleteProjects;
    private final List<JFProject> projects;

    public ProjectsPullEvent(int status, boolean success, String message, boolean clear, List<String> deleteProjects,
                             List<JFProject> projects) {
        this.status = status;
        this.success = success;
        this.message = message;
        this.clear = clear;
        this.deleteProjects = deleteProjects;
        this.projects = projects;
    }

    /**
     * Exact match only: an event built with status 0 matches a caller passing 0 and no other
     * status.
     */
    public boolean isFromMyRequest(int status) {
        return this.status == status;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public boolean isClear() {
        return clear;
    }

    public List<String> getDeleteProjects() {
        return deleteProjects;
    }

    /** 某状态的项目 */
    public List<JFProject> getJFProjects(int status) {
        List<JFProject> out = new ArrayList<JFProject>();
        for (JFProject project : projects) {
            // Boxing the argument and calling equals means projects with a null status never
            // match.
            if (Integer.valueOf(status).equals(project.getStatus())) {
                out.add(project);
            }
        }
        // A fresh list on each call, empty when nothing matches.
        return out;
    }
}
