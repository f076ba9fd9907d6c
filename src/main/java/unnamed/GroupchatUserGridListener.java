/*
 * Connects the member grid of the group chat detail page to navigation and saving, reading the
 * fragment's groupchat field directly.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chatdetail.GroupchatDetailFragment;

/**
 * 群聊详情页成员网格的操作：点"加人"去选联系人（现有成员已选且不能去掉，最多选到群的人数上限，
 * 结果按请求码 2 回到详情页）；点成员看联系人详情；删除模式下去掉成员后保存群聊。
 */
public class GroupchatUserGridListener implements UserGridListener {

    private final GroupchatDetailFragment fragment;

    public GroupchatUserGridListener(GroupchatDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddUserClicked() {
        // A null member list becomes an empty list, so selection starts empty and no contact is
        // locked.
        java.util.List<String> members = fragment.groupchat.getChatMemberJids() == null
                ? new java.util.ArrayList<String>() : fragment.groupchat.getChatMemberJids();
        ContactSelectionManager.initByJids(members);
        ContactSelectionManager.setUnRemoveAbleContacts(members);
        // A null or non-positive maximum leaves the selection manager's existing limit in place.
        if (fragment.groupchat.getMaxusers() != null && fragment.groupchat.getMaxusers() > 0) {
            ContactSelectionManager.setLimit(fragment.groupchat.getMaxusers());
        }
        // Request code 2 is how the detail page recognizes the chosen contacts when they come
        // back.
        Navigator.goChooseContact(fragment, 2);
    }

    @Override
    public void onUserClicked(String jid) {
        Navigator.goContactDetail(fragment.getActivity(), jid);
    }

    @Override
    public void onUserRemoved(String jid) {
        GroupchatDetailFragment.triggerSave(fragment);
    }
}
