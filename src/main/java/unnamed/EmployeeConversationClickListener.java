/*
 * Opens employer or provider orders from the mine list.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.MineListFragment;
import com.fensaro.jf.mobile.fragment.teamwork.OrderEmployFragment;
import com.fensaro.jf.mobile.model.Conversation;

/**
 * 列表式“我”页面点“我是雇主”/“我是服务商”一行：打开该角色的订单（OrderEmployFragment，role "0" 雇主、"1" 服务商）。
 */
public class EmployeeConversationClickListener extends ConversationClickListener {

    public EmployeeConversationClickListener(MineListFragment fragment, Conversation conversation) {
        super(fragment, conversation);
    }

    @Override
    public void onClick(android.view.View v) {
        if (conversation != null) {
            // The role comes from the conversation's fromid: an id ending in myemployer opens role
            // "0", and any other id opens role "1". A null conversation makes the click do
            // nothing.
            boolean employer = conversation.getFromid().endsWith("myemployer");
            Navigator.goFragment(OrderEmployFragment.class, "role", employer ? "0" : "1");
        }
    }
}
