/*
 * Adapter for one tab of a task list. tasks holds every task that belongs to this tab, by status
 * code and also by project when the fragment has a projectId argument. shown is the
 * keyword-filtered view of it that the list renders, and filter rebuilds shown from tasks after
 * sorting newest-updated first. updateDate applies task events; displayed tasks that leave go
 * through the AnimateDismissAdapter, whose callback deletes them from tasks and refilters.
 * Animated removal needs setAnimateDismissAdapter; without it, removals apply at once.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.Task;
import com.fensaro.jf.task.fragment.BaseTaskListFragment;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 一个页签的微任务列表：只放开发或项目经理状态码等于本页签的任务（同一项目时再按项目），按更新时间倒序；
 * 有搜索关键字时只显示名称含关键字的。离开本页签的任务用 AnimateDismissAdapter 的动画移走。
 */
public class TaskAdapter extends BaseAdapter {

    private final BaseTaskListFragment fragment;
    private final String tab;
    private final List<Task> tasks = new ArrayList<Task>();
    private final List<Task> shown = new ArrayList<Task>();
    private String keyword = "";
    private AnimateDismissAdapter animateDismissAdapter;

    private TaskAdapter(BaseTaskListFragment fragment, String tab) {
        this.fragment = fragment;
        this.tab = tab;
    }

    /** 新的列表适配器，包在移除动画的装饰里返回 */
    public static AnimateDismissAdapter getInstance(final BaseTaskListFragment fragment, String tab) {
        final TaskAdapter adapter = new TaskAdapter(fragment, tab);
        return new AnimateDismissAdapter(adapter, new OnDismissCallback() {
            @Override
            public void onDismiss(android.widget.AbsListView listView, int[] reverseSortedPositions) {
                // shown is not changed until filter runs below, so each position still refers to
                // the row the user saw.
                for (int position : reverseSortedPositions) {
                    if (position < adapter.shown.size()) {
                        adapter.tasks.remove(adapter.shown.get(position));
                    }
                }
                adapter.filter();
            }
        });
    }

    public void setAnimateDismissAdapter(AnimateDismissAdapter animateDismissAdapter) {
        this.animateDismissAdapter = animateDismissAdapter;
    }

    private boolean belongs(Task t) {
        // A task belongs when either its DEV or its PM status code equals this tab's code.
        if (!tab.equals(t.getDEVStatusCode()) && !tab.equals(t.getPMStatusCode())) {
            return false;
        }
        String projectId = fragment.getArguments() != null ? fragment.getArguments().getString("projectId") : null;
        // With no projectId argument, every project qualifies. Otherwise the task's project id is
        // compared as text; for example, argument "42" matches project id 42.
        return TextUtils.isEmpty(projectId) || projectId.equals(String.valueOf(t.getProjectId()));
    }

    /** 按任务结果更新：全量时换掉列表，否则替换更新的、加入新属于本页签的，删除的与不再属于本页签的以动画移走 */
    public void updateDate(TaskResultEvent event) {
        // A null update list counts as empty, so a full update with no tasks clears the tab.
        List<Task> updates = event.getUpdateTasks() != null ? event.getUpdateTasks() : new ArrayList<Task>();
        if (event.isFullUpdate()) {
            tasks.clear();
            for (Task t : updates) {
                if (belongs(t)) {
                    tasks.add(t);
                }
            }
            filter();
            return;
        }
        // leaving collects ids to drop: the explicit deletions plus present tasks whose status has
        // moved them out of this tab.
        Set<Long> leaving = new HashSet<Long>();
        if (event.getDeleteTasks() != null) {
            leaving.addAll(event.getDeleteTasks());
        }
        for (Task t : updates) {
            int index = indexOf(t.getTaskId());
            if (belongs(t)) {
                // Existing tasks are replaced in place by id; new ones are appended, and filter's
                // sort positions them.
                if (index >= 0) {
                    tasks.set(index, t);
                } else {
                    tasks.add(t);
                }
            } else if (index >= 0) {
                leaving.add(t.getTaskId());
            }
        }
        List<Integer> positions = new ArrayList<Integer>();
        // Only displayed rows can be animated, and their positions in shown are what the dismiss
        // wrapper expects.
        for (int i = 0; i < shown.size(); i++) {
            if (leaving.contains(shown.get(i).getTaskId())) {
                positions.add(i);
            }
        }
        // Leaving tasks hidden by the keyword are dropped now. Displayed ones stay in tasks until
        // the dismiss callback, so their rows still exist while they animate.
        if (!positions.isEmpty() && animateDismissAdapter != null) {
            for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
                Task task = it.next();
                if (leaving.contains(task.getTaskId()) && !shown.contains(task)) {
                    it.remove();
                }
            }
            // Sorting reorders tasks only, not shown, so the positions passed below stay valid.
            sort();
            animateDismissAdapter.animateDismiss(positions);
        } else {
            // With no rows to animate or no wrapper, every leaving task is removed at once and
            // shown is rebuilt.
            for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
                if (leaving.contains(it.next().getTaskId())) {
                    it.remove();
                }
            }
            filter();
        }
    }

    private int indexOf(Long taskId) {
        for (int i = 0; i < tasks.size(); i++) {
            // A task with a null id never matches, so an update carrying a null id is always
            // appended.
            if (tasks.get(i).getTaskId() != null && tasks.get(i).getTaskId().equals(taskId)) {
                return i;
            }
        }
        return -1;
    }

    /** 本页签的搜索：只理会发给本页签的关键字 */
    public void doSearch(SearchEvent event) {
        if (tab.equals(event.getTab())) {
            keyword = event.getKeyword() == null ? "" : event.getKeyword();
            filter();
        }
    }

    private void sort() {
        Collections.sort(tasks, new Comparator<Task>() {
            @Override
            public int compare(Task a, Task b) {
                // A missing update time counts as 0, so such tasks sort last. Equal times keep
                // their order because Collections.sort is stable.
                long ta = a.getUpdateTime() == null ? 0 : a.getUpdateTime();
                long tb = b.getUpdateTime() == null ? 0 : b.getUpdateTime();
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
    }

    private void filter() {
        sort();
        shown.clear();
        for (Task t : tasks) {
            // Matching is a case-sensitive substring test on the name. Tasks without a name show
            // only when there is no keyword.
            if (keyword.length() == 0 || (t.getTaskName() != null && t.getTaskName().contains(keyword))) {
                shown.add(t);
            }
        }
        notifyDataSetChanged();
        View root = fragment.getView();
        if (root != null) {
            View empty = root.findViewById(R.id.empty_text);
            if (empty != null) {
                // empty_text is shown whenever nothing passes the filter, including when only the
                // keyword hides every task.
                empty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Task getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        Long id = shown.get(position).getTaskId();
        // Falls back to the position when a task has no id.
        return id == null ? position : id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
        }
        Task t = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_task_name)).setText(t.getTaskName());
        // A task without a due end date shows an empty end field.
        String end = t.getDueEndDate() == null ? "" : TimeUtils.format(t.getDueEndDate(), TimeUtils.sdf_yy_MM_dd_EEEE);
        ((TextView) convertView.findViewById(R.id.tv_task_end)).setText(end);
        return convertView;
    }
}
