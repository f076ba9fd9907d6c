/*
 * Shows the voice hint on the meeting chat page when run, but only while that page is still
 * resumed, so a delayed post that fires after the user has left does nothing.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;

/**
 * 第一次进会议看完引导回来后，提示语音没打开。
 */
public class GuideHintRunnable implements Runnable {

    private final SymposiumChatFragment fragment;

    public GuideHintRunnable(SymposiumChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isResumed()) {
            SymposiumChatFragment.showVoiceHint(fragment);
        }
    }
}
