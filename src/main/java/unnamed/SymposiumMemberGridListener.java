/*
 * Routes taps on the create-meeting participant grid. The add button starts the same invite flow
 * as the invite row, and tapping a member opens that contact's detail screen.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.CreateSymposiumFragment;

/**
 * 新建会议页的参会人网格：点"加人"同"邀请参会人"，点成员看联系人详情；去掉的人网格里已没有，建会时不再提交。
 */
public class SymposiumMemberGridListener implements UserGridListener {

    private final CreateSymposiumFragment fragment;

    public SymposiumMemberGridListener(CreateSymposiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddUserClicked() {
        // The invite listener does not use its view argument, so null is passed.
        new SymposiumInviteClickListener(fragment).onClick(null);
    }

    @Override
    public void onUserClicked(String jid) {
        Navigator.goContactDetail(fragment.getActivity(), jid);
    }

    @Override
    public void onUserRemoved(String jid) {
        // 参会人由网格（memberAdapter）保存，建会时从它读取
    }
}
