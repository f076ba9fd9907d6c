/*
 * A conversation list narrowed to one catalog within one conversation group, as indexed by
 * ConversationManager. Rows render as in ConversationListAdapter; call the load method to fill or
 * refresh it.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.conversation.ConversationManager;

/**
 * 订单下的聊天（报名人）：某会话组里属于给定分类的会话，行同会话列表。
 */
public class OrderChatListAdapter extends ConversationListAdapter {

    public OrderChatListAdapter(Activity activity) {
        super(activity);
    }

    public void loadDataByCatalogAndConversationGroupId(Integer catalog, String conversationGroupId) {
        initData(ConversationManager.getInstance().getIndexConversationsByCatalogAndConversationGroupId(catalog, conversationGroupId));
    }
}
