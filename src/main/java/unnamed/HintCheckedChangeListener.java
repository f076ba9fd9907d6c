/*
 * Stores the "don't remind again" checkbox state in the symposium manager on every change, so
 * unchecking clears the mark again. The fragment passed to the constructor is not kept.
 */
package unnamed;

import android.widget.CompoundButton;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;
import com.fensaro.jf.mobile.manager.SymposiumManager;

/**
 * 语音提示框的“不再提示”：勾上后进会议不再提示语音没打开。
 */
public class HintCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public HintCheckedChangeListener(SymposiumChatFragment fragment) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SymposiumManager.getInstance().setMeetingHintMark(isChecked);
    }
}
