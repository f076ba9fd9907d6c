/*
 * Binds the new-message items of the question and help lists by reusing NewMessageAdapter as is,
 * with the fragment narrowed to RQDNewMessageBaseFragment.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.RQDNewMessageBaseFragment;
import com.fensaro.jf.mobile.model.RQDNewMessage;

/**
 * 问题、求助新消息列表的适配器（同 NewMessageAdapter）。
 */
public class RQDNewMessageAdapter<T extends RQDNewMessage> extends NewMessageAdapter<T> {

    public RQDNewMessageAdapter(RQDNewMessageBaseFragment fragment, Activity activity) {
        super(fragment, activity);
    }
}
