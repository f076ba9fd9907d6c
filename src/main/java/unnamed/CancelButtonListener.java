/*
 * Cancel button for the mass-send favourites dialog. It only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.im.fragment.chat.MassSendFragment;

/**
 * 群发页“发送收藏”对话框的取消：关掉对话框，什么也不发。
 */
public class CancelButtonListener implements DialogInterface.OnClickListener {

    private final MassSendFragment fragment;

    public CancelButtonListener(MassSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
