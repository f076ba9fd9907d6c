/*
 * Delegates the reply bar's send tap to the fragment's onSendClicked; the listener holds nothing
 * but the fragment.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;

/**
 * 协同列表回复栏的发送按钮：发出输入框里的文字回复。
 */
public class SendClickListener implements View.OnClickListener {

    private final RQDBaseListFragment fragment;

    public SendClickListener(RQDBaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onSendClicked();
    }
}
