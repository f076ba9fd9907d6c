/*
 * When run, it shows the given group view and scrolls the meeting fragment's message list to the
 * newest message. It touches views, so it has to run on the UI thread.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;

/**
 * 收起输入法后打开会议页的多媒体选择栏，消息列表滚到最新。
 */
public class MultiMediaChooseRunnable implements Runnable {

    private final SymposiumChatFragment fragment;
    private final View groupView;

    public MultiMediaChooseRunnable(SymposiumChatFragment fragment, View groupView) {
        this.fragment = fragment;
        this.groupView = groupView;
    }

    @Override
    public void run() {
        groupView.setVisibility(View.VISIBLE);
        fragment.scrollToLatest();
    }
}
