/*
 * Each toggle of the "don't ask again" box is written to SymposiumManager as the meeting back
 * mark; the fragment given to the constructor is not kept.
 */
package unnamed;

import android.widget.CompoundButton;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;
import com.fensaro.jf.mobile.manager.SymposiumManager;

/**
 * 退出会议确认框的“不再提示”：勾上后返回直接退出会议，不再问。
 */
public class ExitMeetingNoHintListener implements CompoundButton.OnCheckedChangeListener {

    public ExitMeetingNoHintListener(SymposiumChatFragment fragment) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking writes false, so the stored flag follows the box in both directions.
        SymposiumManager.getInstance().setMeetingBackMark(isChecked);
    }
}
