/*
 * Routes a tap on a grid cell: cells built with a conversation use ConversationClickListener's
 * handling, and the rest open OrderEmployFragment for the given role and tab.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.MineGridFragment;
import com.fensaro.jf.mobile.fragment.teamwork.OrderEmployFragment;
import com.fensaro.jf.mobile.model.Conversation;

/**
 * 格子式“我”页面点一格：会话格打开会话的地址；订单状态格（没有会话）打开该角色的订单
 * （OrderEmployFragment：role 为 serviceType，0 雇主、1 服务商；页签为 serviceStatus，0 全部、1 选标/投标中、2 签约中、3 执行中）。
 */
public class AccountItemClickListener extends ConversationClickListener {

    private final int serviceType;
    private final int serviceStatus;

    public AccountItemClickListener(MineGridFragment fragment, Conversation conversation, int serviceType, int serviceStatus) {
        super(fragment, conversation);
        this.serviceType = serviceType;
        this.serviceStatus = serviceStatus;
    }

    @Override
    public void onClick(View v) {
        if (conversation != null) {
            super.onClick(v);
        } else {
            // The role goes as a string and the tab as an int; serviceType 1 with serviceStatus 3
            // opens the provider's in-progress tab.
            Navigator.goFragment(OrderEmployFragment.class, "role", String.valueOf(serviceType), "selectedTab", serviceStatus);
        }
    }
}
