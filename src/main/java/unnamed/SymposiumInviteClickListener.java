/*
 * Prepares the contact picker for inviting meeting participants and opens it with request code
 * 200, so the choice returns to the create-meeting fragment.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.CreateSymposiumFragment;

/**
 * 新建会议页的"邀请参会人"：已在网格里的人先选上，最多再选（上限 - 1）人（自己占一个；订单会议用订单会议的上限），
 * 打开选人页（订单会议列订单成员），结果按请求码 200 回到新建会议页。
 */
public class SymposiumInviteClickListener implements View.OnClickListener {

    private final CreateSymposiumFragment fragment;

    public SymposiumInviteClickListener(CreateSymposiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only a meeting that has a target id and is also marked as an order uses the order limit
        // and order member list.
        boolean forOrder = fragment.hasTargetId && fragment.isOrder;
        // People already in the grid start out selected.
        ContactSelectionManager.initByJids(fragment.memberAdapter.getMembersJid());
        // One seat is kept for the creator, so with a limit of 10 the picker allows 9 more.
        ContactSelectionManager.setLimit((forOrder ? fragment.orderMaxUsers : fragment.maxUsers) - 1);
        ContactSelectionManager.setIsAboutMeeting(true);
        Navigator.goChooseContact(fragment, 200, "isFromOrder", forOrder, "belongType", fragment.belongType, "id", fragment.targetId);
    }
}
