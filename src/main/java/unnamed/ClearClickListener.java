/*
 * Two-purpose click handler. Built with a MyTaskFragment, it empties the task search field and
 * hides the clicked clear button; built with an Activity, it finishes that activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.fensaro.jf.task.fragment.MyTaskFragment;

/**
 * 清理缓存弹框的取消钮：关闭弹框；微任务搜索框的清除钮：清空关键字（搜索随之恢复全部）。
 */
public class ClearClickListener implements View.OnClickListener {

    private Activity activity;
    private MyTaskFragment myTaskFragment;

    public ClearClickListener(Activity activity) {
        this.activity = activity;
    }

    public ClearClickListener(MyTaskFragment fragment) {
        this.myTaskFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment case is checked first.
        if (myTaskFragment != null) {
            MyTaskFragment.getSearchEditText(myTaskFragment).setText("");
            v.setVisibility(View.GONE);
            return;
        }
        activity.finish();
    }
}
