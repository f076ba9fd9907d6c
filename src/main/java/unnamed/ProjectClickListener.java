/*
 * Turns a tap on a row of the project choice list into the picker's result: the tapped TaskRole
 * goes out as the extra "project" with RESULT_OK, and the hosting activity then finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.model.TaskRole;
import com.fensaro.jf.task.fragment.ChooseProjectFragment;

/**
 * 选中一个项目：作为结果 "project" 返回给打开选择页的页面。
 */
public class ProjectClickListener implements AdapterView.OnItemClickListener {

    private final ChooseProjectFragment fragment;

    public ProjectClickListener(ChooseProjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast needs the list's adapter to hold TaskRole items; any other item type throws
        // ClassCastException.
        TaskRole role = (TaskRole) parent.getItemAtPosition(position);
        Activity activity = fragment.getActivity();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("project", role));
        // Finishing right after setResult is what delivers the chosen project back to the caller.
        activity.finish();
    }
}
