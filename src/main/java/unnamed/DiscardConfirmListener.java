/*
 * Discards a tag being built: clears the shared contact selection, then finishes the host
 * activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.mobile.fragment.contact.NewTagFragment;

/**
 * 新建标签时返回，选了“不保存”：清掉选人结果，关掉页面。
 */
public class DiscardConfirmListener implements DialogInterface.OnClickListener {

    private final NewTagFragment fragment;

    public DiscardConfirmListener(NewTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cleared before finishing so the contacts picked here are not left in the shared
        // selection.
        ContactSelectionManager.clear();
        fragment.getActivity().finish();
    }
}
