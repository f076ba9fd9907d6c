/*
 * Opens contact details for the jid fixed at construction, so the header always points to the same
 * person. It uses whatever activity the fragment has when the click happens.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;

/**
 * 订单聊天头部的“查看资料”：打开投标方的联系人详情。
 */
public class ContactClickListener implements View.OnClickListener {

    private final GroupchatFragment fragment;
    private final String jid;

    public ContactClickListener(GroupchatFragment fragment, String jid) {
        this.fragment = fragment;
        this.jid = jid;
    }

    @Override
    public void onClick(View v) {
        Navigator.goContactDetail(fragment.getActivity(), jid);
    }
}
