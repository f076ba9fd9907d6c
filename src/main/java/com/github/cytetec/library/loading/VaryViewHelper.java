/*
 * Swaps a target view in its parent for a centered state view holding a spinner and a message, and
 * swaps it back on restore. The state view takes the target's index and layout params, so the
 * surrounding layout is unchanged. Each swap does nothing unless the view being replaced has a
 * parent.
 */
package com.github.cytetec.library.loading;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 在目标视图的位置上切换显示 加载中 / 错误 / 网络错误 提示，恢复时放回原视图
 */
public class VaryViewHelper {

    private final View target;
    private final LinearLayout stateView;
    private final ProgressBar progress;
    private final TextView message;

    public VaryViewHelper(View target) {
        this.target = target;
        stateView = new LinearLayout(target.getContext());
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        progress = new ProgressBar(target.getContext());
        message = new TextView(target.getContext());
        message.setGravity(Gravity.CENTER);
        stateView.addView(progress);
        stateView.addView(message);
    }

    /** toggle 为 true 时显示（loading 决定是否带进度圈），false 时恢复原视图 */
    public void toggle(boolean toggle, boolean loading, String msg, View.OnClickListener onClick) {
        // false restores the target whatever loading, msg and onClick are.
        if (toggle) {
            show(loading, msg, onClick);
        } else {
            restore();
        }
    }

    private void restore() {
        ViewGroup parent = (ViewGroup) stateView.getParent();
        // Does nothing when the state view is not in place. The target goes back at the same
        // index, with the params the state view borrowed from it.
        if (parent != null) {
            int index = parent.indexOfChild(stateView);
            parent.removeViewAt(index);
            parent.addView(target, index, stateView.getLayoutParams());
        }
    }

    private void show(boolean loading, String msg, View.OnClickListener onClick) {
        // If the state view is already shown, only the spinner, text and listener are updated, and
        // the swap below is skipped.
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        message.setText(msg == null ? "" : msg);
        stateView.setOnClickListener(onClick);
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target that has no parent yet cannot be replaced, so only the contents of the state
        // view are set.
        if (parent != null && stateView.getParent() == null) {
            int index = parent.indexOfChild(target);
            parent.removeViewAt(index);
            parent.addView(stateView, index, target.getLayoutParams());
        }
    }
}
