/*
 * Binds the generic new-message adapter to ReportMessage. The fragment and activity pass straight
 * through, and all row behaviour comes from NewMessageAdapter.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.RQDNewMessageBaseFragment;
import com.fensaro.jf.mobile.model.ReportMessage;

/**
 * 报告新消息列表的适配器。
 */
public class ReportNewMessageAdapter extends NewMessageAdapter<ReportMessage> {

    public ReportNewMessageAdapter(RQDNewMessageBaseFragment fragment, Activity activity) {
        super(fragment, activity);
    }
}
