/*
 * Handles the member grid on a one-to-one chat detail page.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chatdetail.P2PChatDetailFragment;

import java.util.Collections;

/**
 * 单聊详情页成员网格的操作：点"加人"去选联系人（对方已选且不能去掉，结果按请求码 1 回到详情页建群），
 * 点成员看联系人详情。网格不显示删除按钮。
 */
public class MemberGridListener implements UserGridListener {

    private final P2PChatDetailFragment fragment;

    public MemberGridListener(P2PChatDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddUserClicked() {
        // The chat partner's JID is the room id; it is preselected and then locked, so a new group
        // always starts from the partner.
        ContactSelectionManager.initByJids(Collections.singletonList(fragment.roomId));
        ContactSelectionManager.setUnRemoveAbleContacts(Collections.singletonList(fragment.roomId));
        Navigator.goChooseContact(fragment, 1);
    }

    @Override
    public void onUserClicked(String jid) {
        // Opens the profile of the tapped member from the hosting activity.
        Navigator.goContactDetail(fragment.getActivity(), jid);
    }

    @Override
    public void onUserRemoved(String jid) {
        // 单聊详情页的网格没有删除按钮
    }
}
