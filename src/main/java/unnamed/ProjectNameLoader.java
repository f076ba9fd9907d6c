/*
 * Runnable that fetches one project by id from the server and hands it to the manager to cache its
 * name.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ProjectManager;
import com.fensaro.jf.mobile.model.Project;

/**
 * 后台取项目名并缓存。
 */
public class ProjectNameLoader implements Runnable {

    private final ProjectManager manager;
    private final String projectId;

    public ProjectNameLoader(ProjectManager manager, String projectId) {
        this.manager = manager;
        this.projectId = projectId;
    }

    @Override
    public void run() {
        // Any failure, whether in the request or in caching, is only logged, so the name simply
        // stays uncached.
        try {
            Project project = ProjectManager.requestProjectById(projectId);
            manager.cacheProjectName(project);
        } catch (Exception e) {
            Logger.e("ProjectNameLoader error", e);
        }
    }
}
