/*
 * On the save button, calls the fragment's onSaveClicked, so saving from the leave prompt takes
 * the same path as the page's save.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.mobile.fragment.contact.EditContactTagFragment;

/**
 * 编辑备注和标签时返回，选了“保存”：照“保存”一样提交。
 */
public class ConfirmSaveListener implements DialogInterface.OnClickListener {

    private final EditContactTagFragment fragment;

    public ConfirmSaveListener(EditContactTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onSaveClicked();
    }
}
