/*
 * Dialog handler that hides one new-contact request, chosen by its list position, through
 * NewContactInfoManager.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.mobile.fragment.contact.NewContactFragment;

/**
 * 长按新的好友一行后选了“删除”：这条请求不再列出。
 */
public class DeleteItemListener implements DialogInterface.OnClickListener {

    private final NewContactFragment fragment;
    private final int position;

    public DeleteItemListener(NewContactFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        android.widget.ListView list = fragment.$.id(com.fensaro.jf.mobile.R.id.list).getListView();
        // The position is captured when the row is long-pressed and read back through the
        // ListView, whose positions include header rows. A header or any item that is not a
        // NewContactInfo is ignored.
        Object item = list.getItemAtPosition(position);
        if (item instanceof com.fensaro.jf.mobile.model.NewContactInfo) {
            NewContactInfoManager.getInstance().hide((com.fensaro.jf.mobile.model.NewContactInfo) item);
        }
    }
}
