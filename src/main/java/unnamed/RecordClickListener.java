/*
 * Passes a click on the reply bar's record button to the list fragment.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;

/**
 * 协同列表回复栏的录音按钮：切到按住说话。
 */
public class RecordClickListener implements View.OnClickListener {

    private final RQDBaseListFragment fragment;

    public RecordClickListener(RQDBaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // All handling is the fragment's onRecordClicked.
        fragment.onRecordClicked();
    }
}
