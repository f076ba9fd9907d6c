/*
 * Switches the chooser from project members to the full contact list: it hides the add button,
 * shows the search field and its clear button, changes the action bar title and reloads the
 * fragment's adapter.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.contact.ChooseContactFragment;

/**
 * 选项目成员时点“添加成员”：列出我的全部联系人以便从中加人，藏起这个按钮，显示搜索框。
 */
public class AddMemberClickListener implements View.OnClickListener {

    private final ChooseContactFragment fragment;

    public AddMemberClickListener(ChooseContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.$.id(R.id.add_member).gone();
        fragment.$.id(R.id.search_text).visible();
        fragment.$.id(R.id.clear_search).visible();
        fragment.getActivity().getActionBar().setTitle("选择好友");
        fragment.adapter.load();
    }
}
