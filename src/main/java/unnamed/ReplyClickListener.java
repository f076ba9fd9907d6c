/*
 * Handles a tap on an item's Reply button. It copies the item and sender tags from the button onto
 * the fragment's input field, then opens the input layout for the button's position tag.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;

/**
 * 条目上的“回复”：把条目 id（标签 2131755036）和发送人（标签 2131755037）挂到输入框上，打开输入栏并把该条滚到眼前。
 * 按钮自己带着这三样：条目 id、发送人、位置（标签 2131755038）。
 */
public class ReplyClickListener implements View.OnClickListener {

    private final RQDBaseListFragment fragment;

    public ReplyClickListener(RQDBaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        android.widget.EditText input = RQDBaseListFragment.getInputEditText(fragment);
        input.setTag(2131755036, v.getTag(2131755036));
        input.setTag(2131755037, v.getTag(2131755037));
        Object position = v.getTag(2131755038);
        // A button with no position tag falls back to position 0, instead of failing when the null
        // is unboxed.
        RQDBaseListFragment.showInputLayout(fragment, position == null ? 0 : (Integer) position, v);
    }
}
