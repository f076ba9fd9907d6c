/*
 * Clear button handler for the project search bar.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.task.fragment.MyProjectFragment;

/**
 * 微任务管理搜索框的清除钮：清空同一搜索栏里的输入框并以空关键字搜索。
 */
public class SearchClearClickListener implements View.OnClickListener {

    private final MyProjectFragment fragment;

    public SearchClearClickListener(MyProjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Looks for the input among the button's siblings through its parent, so the button and
        // the input must share a parent. If the input is not found, only the search runs.
        EditText input = (EditText) ((View) v.getParent()).findViewById(R.id.search_input);
        if (input != null) {
            input.setText("");
        }
        fragment.doSearch("");
    }
}
