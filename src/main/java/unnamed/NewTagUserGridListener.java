/*
 * Connects the new-tag member grid to contact selection and to the profile page.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.contact.NewTagFragment;

/**
 * 新建标签的成员网格：点“添加”时以已有成员为起点去选人（只加不减），结果以请求码 1 回到页面；点成员打开其资料。
 */
public class NewTagUserGridListener implements UserGridListener {

    private final NewTagFragment fragment;

    public NewTagUserGridListener(NewTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddUserClicked() {
        // Selection is seeded with the current members before the mode is set and before
        // navigating; the fragment must handle request code 1 to receive the result.
        ContactSelectionManager.initByJids(NewTagFragment.getAdapter(fragment).getMembersJid());
        ContactSelectionManager.startAddOnleyMode();
        Navigator.goChooseContact(fragment, 1);
    }

    @Override
    public void onUserClicked(String jid) {
        Navigator.goContactDetail(fragment.getActivity(), jid);
    }

    @Override
    public void onUserRemoved(String jid) {
        // 成员表由网格自己删去，保存时从网格取
    }
}
