/*
 * Binds help messages in the new-message list; every behaviour comes from the generic new-message
 * adapter, with HelpMessage as its item type.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.RQDNewMessageBaseFragment;
import com.fensaro.jf.mobile.model.HelpMessage;

/**
 * 求助新消息列表的适配器。
 */
public class HelpNewMessageAdapter extends RQDNewMessageAdapter<HelpMessage> {

    public HelpNewMessageAdapter(RQDNewMessageBaseFragment fragment, Activity activity) {
        super(fragment, activity);
    }
}
