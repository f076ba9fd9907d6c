/*
 * One listener serves the buttons of the end-presentation dialog and tells them apart by view id.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;
import com.fensaro.jf.mobile.R;

import de.greenrobot.event.EventBus;

/**
 * 演示者结束文档演示的选择：结束并让成员下载原文件、只结束、取消（都先关掉选择框）。
 * 结束时发本房间的 PageClose，会议页据此通知服务器和成员并收起演示。
 */
public class ShareCloseClickListener implements View.OnClickListener {

    private final SymposiumChatFragment fragment;

    public ShareCloseClickListener(SymposiumChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed whatever was tapped; the null check covers the case where there
        // is no dialog.
        Dialog dialog = SymposiumChatFragment.getConfirmDialog(fragment);
        if (dialog != null) {
            dialog.dismiss();
        }
        // PageClose gets true only for btn_getting_out and false for btn_recoding_close; any other
        // id, such as cancel, posts nothing.
        if (v.getId() == R.id.btn_getting_out) {
            EventBus.getDefault().post(DocumentShareEvent.PageClose(fragment.room, true));
        } else if (v.getId() == R.id.btn_recoding_close) {
            EventBus.getDefault().post(DocumentShareEvent.PageClose(fragment.room, false));
        }
    }
}
