/*
 * Opens the help detail page for the tapped row. It passes the Help from the row's tag, the page's
 * belongType, and the order and project extras from the current activity's intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.HelpDetailFragment;
import com.fensaro.jf.mobile.fragment.teamwork.HelpListFragment;

/**
 * 点求助列表的一行（行上挂着该条求助）：打开它的详情页，带上本页的订单或项目；已在详情页时不再打开。
 */
public class HelpListClickListener implements View.OnClickListener {

    private final HelpListFragment fragment;

    public HelpListClickListener(HelpListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // On a detail page the rows lead nowhere, so taps are ignored.
        if (fragment instanceof HelpDetailFragment) {
            return;
        }
        Intent intent = fragment.getActivity().getIntent();
        Navigator.goFragment(HelpDetailFragment.class, "help", v.getTag(), "belongType", fragment.belongType,
                "order", intent.getSerializableExtra("order"), "project", intent.getSerializableExtra("project"));
    }
}
