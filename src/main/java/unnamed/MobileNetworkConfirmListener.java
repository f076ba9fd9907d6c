/*
 * On any dialog click, whatever the button, it requests the record-audio permission for the
 * meeting fragment. The result goes to a RecordAudioPermissionListener built for the same
 * fragment.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;
import com.fensaro.jf.mobile.manager.PermissionManager;

/**
 * 换到手机网络后确认继续开会：和连上 Wi-Fi 时一样重新连接会议的音视频（先要录音权限）。
 */
public class MobileNetworkConfirmListener implements DialogInterface.OnClickListener {

    private final SymposiumChatFragment fragment;

    public MobileNetworkConfirmListener(SymposiumChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionManager.getInstance().requestRecordAudio(fragment, new RecordAudioPermissionListener(fragment));
    }
}
