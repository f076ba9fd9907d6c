/*
 * Maps the clicked list position to an adapter index. It then opens the contact detail for the
 * record's jid, or toasts that the person has not registered.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensaro.jf.mobile.fragment.invite.InviteRecordFragment;
import com.fensaro.jf.mobile.model.InviteRecord;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 点邀请记录：对方已注册时打开他的资料，否则提示还未注册。
 */
public class InviteRecordItemClickListener implements AdapterView.OnItemClickListener {

    private final InviteRecordFragment fragment;

    public InviteRecordItemClickListener(InviteRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts header rows because the adapter indexes only data rows; the cast requires the
        // parent to be a ListView.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        InviteRecordAdapter adapter = InviteRecordFragment.getAdapter(fragment);
        // Header clicks give a negative index and footer clicks an index past the end; both are
        // ignored.
        if (index < 0 || index >= adapter.getCount()) {
            return;
        }
        InviteRecord record = adapter.getItem(index);
        // A null or empty jid counts as not registered.
        if (TextUtils.isEmpty(record.getJid())) {
            Toaster.showShort(fragment.getActivity(), "对方还未注册");
        } else {
            Navigator.goContactDetail(fragment.getActivity(), record.getJid());
        }
    }
}
