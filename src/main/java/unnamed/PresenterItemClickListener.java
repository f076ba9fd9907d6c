/*
 * Item click on the presenter list: it stores the tapped member's JID as the single choice and
 * redraws the list so the check moves.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.im.fragment.ChooseSymposiumPresenterFragment;
import com.fensaro.jf.mobile.model.GroupchatMember;

/**
 * 点成员：选他做主持人（只选一个），表里的勾随之更新。
 */
public class PresenterItemClickListener implements AdapterView.OnItemClickListener {

    private final ChooseSymposiumPresenterFragment fragment;

    public PresenterItemClickListener(ChooseSymposiumPresenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition accounts for header rows, so the position maps to the right item.
        Object item = parent.getItemAtPosition(position);
        // Anything that is not a member, such as a header row, is ignored.
        if (item instanceof GroupchatMember) {
            ChooseSymposiumPresenterFragment.setCheckJid(fragment, ((GroupchatMember) item).getUserJid());
            // The whole list is redrawn so the previously checked row loses its check.
            ChooseSymposiumPresenterFragment.getAdapter(fragment).notifyDataSetChanged();
        }
    }
}
