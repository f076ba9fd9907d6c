/*
 * On the discard button, closes the hosting activity without calling the fragment's save, so
 * unsaved edits are dropped.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.mobile.fragment.contact.EditContactTagFragment;

/**
 * 编辑备注和标签时返回，选了“不保存”：关掉页面。
 */
public class ConfirmDiscardListener implements DialogInterface.OnClickListener {

    private final EditContactTagFragment fragment;

    public ConfirmDiscardListener(EditContactTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
