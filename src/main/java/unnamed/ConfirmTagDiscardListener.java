/*
 * Discards tag edits by clearing the shared contact selection, which also resets its rollback
 * snapshot. It then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.mobile.fragment.contact.EditTagFragment;

/**
 * 编辑标签时返回，选了“不保存”：清掉选人结果，关掉页面。
 */
public class ConfirmTagDiscardListener implements DialogInterface.OnClickListener {

    private final EditTagFragment fragment;

    public ConfirmTagDiscardListener(EditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cleared before finishing, so the shared selection does not carry over to the next
        // picker.
        ContactSelectionManager.clear();
        fragment.getActivity().finish();
    }
}
