/*
 * Backs the mass-send history list. load replaces the rows with every record from MassSendDao and
 * redraws. getView turns each record's comma-separated receiver JIDs into contact names. It builds
 * a content preview by wrapping the stored data in a throwaway chat message.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.MassSend;
import com.fensaro.jf.mobile.model.message.UIMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发记录（新的在前）：每行是收件人的名字（“，”隔开）、发出的内容（按消息解析后的预览）和时间。
 */
public class MassSendListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Filled only by load; empty until load is first called.
     */
    private final List<MassSend> items = new ArrayList<MassSend>();

    public MassSendListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing first keeps repeated loads from stacking duplicate rows.
     */
    public void load() {
        items.clear();
        items.addAll(new MassSendDao().loadAll());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MassSend getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when there is one; the layout is inflated only for new rows.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_mass_send, parent, false);
        MassSend item = items.get(position);
        List<String> names = new ArrayList<String>();
        // An empty receiver string leaves names empty, so the label shows a count of 0 and no
        // names; for example "a,b" gives two names joined by a full-width comma.
        if (!TextUtils.isEmpty(item.getReceivers())) {
            for (String jid : item.getReceivers().split(",")) {
                names.add(ContactsManager.getInstance().getUserName(jid));
            }
        }
        ((TextView) row.findViewById(R.id.mass_send_receivers)).setText(names.size() + "位收件人：" + TextUtils.join("，", names));
        // The stored content goes into a bare ChatMsg with an empty room so UIMessage.from can
        // parse it into a preview.
        ChatMsg msg = new ChatMsg();
        msg.setData(item.getContent());
        msg.setRoom("");
        ((TextView) row.findViewById(R.id.mass_send_content)).setText(UIMessage.from(msg).getPreview());
        ((TextView) row.findViewById(R.id.mass_send_time)).setText(
                item.getCreateDate() == null ? "" : ChatNameUtils.time(item.getCreateDate()));
        return row;
    }
}
