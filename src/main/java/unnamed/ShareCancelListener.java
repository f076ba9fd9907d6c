/*
 * Copies the checkbox state into SymposiumManager each time it changes, so unchecking the box
 * again turns the prompt back on.
 */
package unnamed;

import android.widget.CompoundButton;

import com.fensaro.jf.im.fragment.share.ShareDocumentListFragment;
import com.fensaro.jf.mobile.manager.SymposiumManager;

/**
 * 分享确认框的“不再提示”：勾上后以后分享文件不再问。
 */
public class ShareCancelListener implements CompoundButton.OnCheckedChangeListener {

    public ShareCancelListener(ShareDocumentListFragment fragment) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SymposiumManager.getInstance().setMeetingShareFileMark(isChecked);
    }
}
