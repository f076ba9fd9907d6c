/*
 * Lists the group chat members the user can mention. setGroupchat copies every member that has a
 * jid other than the logged-in user's into the full list, filling a blank nickname with the
 * contact name, then reapplies the current query. filter rebuilds the shown list by
 * case-insensitive substring match on the nickname. getView, getItem and getMember all index the
 * shown list, so positions refer to filtered rows.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.im.fragment.chat.ChooseAtContactFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.GroupchatMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 可 @ 的群成员（自己除外）：每行是成员的名字（联系人名，没有时用群里的昵称）；可按名字筛。
 * mode 为 0 时列出全部成员。
 */
public class AtContactAdapter extends BaseAdapter {

    private final ChooseAtContactFragment fragment;
    private final List<GroupchatMember> all = new ArrayList<GroupchatMember>();
    private final List<GroupchatMember> shown = new ArrayList<GroupchatMember>();
    /**
     * The normalized query is kept so that setGroupchat can reapply the last filter after
     * reloading members; an empty query shows everyone.
     */
    private String query = "";

    public AtContactAdapter(ChooseAtContactFragment fragment, byte mode) {
        this.fragment = fragment;
    }

    public void setGroupchat(Groupchat groupchat) {
        all.clear();
        // When nobody is logged in, me is null, and every member with a jid is listed.
        String me = JSecurityManager.getCurrentLoginUser() == null ? null : JSecurityManager.getCurrentLoginUser().getJid();
        for (GroupchatMember member : groupchat.getChatMembers()) {
            if (member.getUserJid() != null && !member.getUserJid().equals(me)) {
                if (TextUtils.isEmpty(member.getNickname())) {
                    // The contact name is written into the member object itself, so later readers
                    // of the nickname, including filter and getView, see it.
                    member.setNickname(ContactsManager.getInstance().getUserName(member.getUserJid()));
                }
                all.add(member);
            }
        }
        filter(query);
    }

    public void filter(String text) {
        // Null becomes empty, and other text is trimmed and lowercased; e.g. " Li " becomes "li",
        // which matches the nickname "Lily".
        query = text == null ? "" : text.trim().toLowerCase();
        shown.clear();
        for (GroupchatMember member : all) {
            if (query.length() == 0 || (member.getNickname() != null && member.getNickname().toLowerCase().contains(query))) {
                shown.add(member);
            }
        }
        notifyDataSetChanged();
    }

    public GroupchatMember getMember(int position) {
        return shown.get(position);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public GroupchatMember getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_at_contact, parent, false));
        view.setText(shown.get(position).getNickname());
        return view;
    }
}
