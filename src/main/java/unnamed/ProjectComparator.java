/*
 * Orders projects newest first by the time that fits the fragment's current tab: finish time when
 * the tab's status is the finished status, begin time otherwise.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.ProjectsBaseFragment;
import com.fensaro.jf.mobile.model.JFProject;

import java.util.Comparator;

/**
 * 项目按页签状态对应的时间排，新的在前：进行中按开始时间，已完成按完成时间；没有时间的在最后。
 */
public class ProjectComparator implements Comparator<JFProject> {

    private final ProjectsBaseFragment fragment;

    public ProjectComparator(ProjectsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(JFProject lhs, JFProject rhs) {
        boolean finish = JFProject.PROCESS_STATUS_FINISH.intValue() == fragment.status;
        long l = time(finish ? lhs.getFinishTime() : lhs.getBeginTime());
        long r = time(finish ? rhs.getFinishTime() : rhs.getBeginTime());
        // Comparing rather than subtracting keeps Long.MIN_VALUE from overflowing; e.g. begin
        // times 100 and 200 give 1, so the 200 one comes first.
        return l < r ? 1 : l > r ? -1 : 0;
    }

    private static long time(Long t) {
        // Null maps to the smallest long, so projects without a time sort after all others.
        return t == null ? Long.MIN_VALUE : t;
    }
}
