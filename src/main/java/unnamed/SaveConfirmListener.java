/*
 * Dialog button handler that ignores which button fired and always calls the fragment's create-tag
 * action directly.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.mobile.fragment.contact.NewTagFragment;

/**
 * 新建标签时返回，选了“保存”：照“完成”一样建标签。
 */
public class SaveConfirmListener implements DialogInterface.OnClickListener {

    private final NewTagFragment fragment;

    public SaveConfirmListener(NewTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Called as a dialog callback on the UI thread, so the fragment method runs directly
        // without posting.
        fragment.onCreateNewTagClicked();
    }
}
