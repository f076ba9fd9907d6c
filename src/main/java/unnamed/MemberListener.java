/*
 * Handles the member grid on the tag editing page.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.contact.EditTagFragment;

/**
 * 编辑标签的成员网格：点“添加”时以现有成员为起点去选人（只加不减），结果以请求码 1 回到页面；点成员打开其资料。
 */
public class MemberListener implements UserGridListener {

    private final EditTagFragment fragment;

    public MemberListener(EditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddUserClicked() {
        // Reads the current members from the grid's adapter, which must be a UserGridAdapter or
        // the cast fails, so the picker starts with everyone already in the tag.
        com.jess.ui.TwoWayGridView grid = (com.jess.ui.TwoWayGridView) fragment.$.id(com.fensaro.jf.mobile.R.id.grid).getView();
        ContactSelectionManager.initByJids(((UserGridAdapter) grid.getAdapter()).getMembersJid());
        ContactSelectionManager.startAddOnleyMode();
        Navigator.goChooseContact(fragment, 1);
    }

    @Override
    public void onUserClicked(String jid) {
        // Opens the tapped member's profile from the hosting activity.
        Navigator.goContactDetail(fragment.getActivity(), jid);
    }

    @Override
    public void onUserRemoved(String jid) {
        // 成员表由网格自己删去，保存时从网格取
    }
}
