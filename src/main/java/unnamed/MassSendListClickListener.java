/*
 * Click handler for starting a new mass send from the history page.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.MassSendListFragment;

/**
 * 群发记录页的“新建群发”：先清空上次的选择，再去选联系人，选好后回到记录页开始群发。
 */
public class MassSendListClickListener implements View.OnClickListener {

    private final MassSendListFragment fragment;

    public MassSendListClickListener(MassSendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clears the shared selection first so contacts picked last time are not preselected.
        ContactSelectionManager.clear();
        // The picker's result comes back to the fragment under request code 0.
        Navigator.goChooseContact(fragment, 0);
    }
}
