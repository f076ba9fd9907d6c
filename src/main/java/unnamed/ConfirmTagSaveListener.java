/*
 * On the leave prompt's save button, calls the tag page's onSaveClicked; nothing else happens
 * here.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.mobile.fragment.contact.EditTagFragment;

/**
 * 编辑标签时返回，选了“保存”：照“保存”一样提交。
 */
public class ConfirmTagSaveListener implements DialogInterface.OnClickListener {

    private final EditTagFragment fragment;

    public ConfirmTagSaveListener(EditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onSaveClicked();
    }
}
