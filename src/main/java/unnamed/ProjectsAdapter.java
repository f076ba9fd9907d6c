/*
 * List adapter for one tab of the user's projects. Each update rebuilds the adapter's own list: it
 * merges new and kept projects, removes deleted ids, then sorts with the fragment's comparator.
 * Each row then shows the name and dates chosen by the project's status.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.ProjectsBaseFragment;
import com.fensaro.jf.mobile.model.JFProject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的项目一个页签的列表：名称，进行中的显示开始与预计完成时间，已完成的显示完成时间；点一行交给页面的
 * setOnItemClick；按页面的 comparator 排序。
 */
public class ProjectsAdapter extends BaseAdapter {

    private final ProjectsBaseFragment fragment;
    private final Context context;
    /**
     * Owned by the adapter; every update replaces its whole content, and getView reads from it by
     * position.
     */
    private final List<JFProject> data = new ArrayList<JFProject>();

    public ProjectsAdapter(ProjectsBaseFragment fragment, Context context, ListView listView) {
        this.fragment = fragment;
        this.context = context;
    }

    /** 加上这些项目（已有的同一项目号换成新的） */
    public void addData(List<JFProject> projects) {
        // The copy is taken before addProjects clears data, so the current items survive as the
        // kept set; a new project with the same id replaces the old one.
        addProjects(projects, new ArrayList<JFProject>(data), false, null);
    }

    /** 新的项目加上要保留的（同一项目号以新的为准），clear 时不保留；删掉 deletes 里的项目号 */
    public void addProjects(List<JFProject> projects, List<JFProject> reserved, boolean clear, List<String> deletes) {
        data.clear();
        // Projects are matched by getId in the merge.
        data.addAll(OrderListAdapter.merge(projects, reserved, clear, deletes, JFProject::getId));
        // Sorting after every merge keeps the rows in the fragment's comparator order whatever
        // order the sources came in.
        Collections.sort(data, fragment.comparator);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public JFProject getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_project, parent, false);
        }
        final JFProject project = getItem(position);
        AQuery $ = new AQuery(convertView);
        $.id(R.id.project_name).text(project.getName());
        // Integer equals on the status, so a project with a null status falls to the in-progress
        // branch.
        if (JFProject.PROCESS_STATUS_FINISH.equals(project.getStatus())) {
            $.id(R.id.project_time).text("完成时间： " + date(project.getFinishTime()));
        } else {
            $.id(R.id.project_time).text("开始时间： " + date(project.getBeginTime()) + "  预计完成： " + date(project.getPredictTime()));
        }
        // The listener is set again on each bind because a recycled row may now show another
        // project.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.setOnItemClick(project);
            }
        });
        return convertView;
    }

    private static String date(Long time) {
        // A missing time shows as an empty string rather than a date.
        return time == null ? "" : TimeUtils.formatDate_yyyy_MM_dd(time);
    }
}
