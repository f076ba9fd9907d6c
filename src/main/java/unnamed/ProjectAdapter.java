/*
 * Adapter for the project picker. Each row shows a project name and a tick when that project's id
 * equals the "projectId" extra of the hosting activity's intent. Projects come in whole through
 * setProjects.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.TaskRole;
import com.fensaro.jf.task.fragment.ChooseProjectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择项目的列表：项目名，已选的项目（打开页面时带来的 projectId）打勾。
 */
public class ProjectAdapter extends BaseAdapter {

    private final ChooseProjectFragment fragment;
    /**
     * Starts empty so the adapter can be attached before any data arrives.
     */
    private List<TaskRole> projects = new ArrayList<TaskRole>();

    public ProjectAdapter(ChooseProjectFragment fragment) {
        this.fragment = fragment;
    }

    public void setProjects(List<TaskRole> projects) {
        // The given list is kept by reference, not copied, and later changes the caller makes to
        // it show up on the next redraw.
        this.projects = projects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public TaskRole getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        Long id = projects.get(position).getProjectId();
        // Projects without an id fall back to their position.
        return id == null ? position : id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_project, parent, false);
        }
        TaskRole role = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_project_name)).setText(role.getProjectName());
        // Read from the activity's intent for every row; -1 when the extra is absent, so no row is
        // ticked unless a project's id is -1.
        long selected = fragment.getActivity().getIntent().getLongExtra("projectId", -1);
        // A null project id is never ticked; otherwise the boxed id is unboxed and compared by
        // value.
        boolean checked = role.getProjectId() != null && role.getProjectId() == selected;
        // INVISIBLE rather than GONE keeps the tick's space, so all rows keep the same layout.
        convertView.findViewById(R.id.iv_checked).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
