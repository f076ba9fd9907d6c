/*
 * Backs the grid of people to notify with a list of jids. resetData replaces the whole list and
 * refreshes. getView shows each jid as a contact name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ContactsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建报告、问题时要通知的人：选人页选回的 jid，格子里显示各人的名字。
 */
public class NotifyContactAdapter extends BaseAdapter {

    protected final Context context;
    /**
     * Owned by the adapter; resetData copies entries into it rather than keeping the caller's
     * list.
     */
    private final List<String> jids = new ArrayList<String>();

    public NotifyContactAdapter(Context context) {
        this.context = context;
    }

    /** 换成选人页选回的这些人 */
    public void resetData(List<String> jids) {
        this.jids.clear();
        this.jids.addAll(jids);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, not a copy; a caller that changes it must call
     * notifyDataSetChanged.
     */
    public List<String> getJids() {
        return jids;
    }

    @Override
    public int getCount() {
        return jids.size();
    }

    @Override
    public String getItem(int position) {
        return jids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notify_user, parent, false);
        }
        ContactsManager contacts = ContactsManager.getInstance();
        String jid = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_notify_name)).setText(contacts != null ? contacts.getUserName(jid) : jid);
        return convertView;
    }
}
