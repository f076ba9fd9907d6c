/*
 * Holds team members as OrderMember rows, with the layout chosen by the constructor. setData sets
 * the members directly. resetData rebuilds them from picked JIDs, and getJids turns them back into
 * JIDs; both directions go through ContactUtils. getView prefers a member's own name and falls
 * back to the contact name, then the raw JID.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkMemberFragment;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.OrderMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队成员：工作台成员页的成员行（名字、角色），也是新建求助页的求助对象格子（选人页选回的人，显示名字）。
 * 成员没有名字时显示其联系人名。
 */
public class MemberAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Fixed per instance; getView handles a layout without a role view.
     */
    private final int layout;
    private final List<OrderMember> members = new ArrayList<OrderMember>();

    public MemberAdapter(Context context) {
        this.context = context;
        this.layout = R.layout.item_notify_user;
    }

    public MemberAdapter(TeamWorkMemberFragment fragment, Context context) {
        this.context = context;
        this.layout = R.layout.list_item_team_member;
    }

    public void setData(List<OrderMember> list) {
        members.clear();
        members.addAll(list);
        notifyDataSetChanged();
    }

    /** 换成选人页选回的这些人 */
    public void resetData(List<String> jids) {
        // Each JID becomes a member holding only its user id, so name and role are empty and
        // getView falls back to the contact name.
        List<OrderMember> list = new ArrayList<OrderMember>();
        for (String jid : jids) {
            OrderMember member = new OrderMember();
            member.setUserId(ContactUtils.getUserIdFromJid(jid));
            list.add(member);
        }
        // Replaces any earlier members instead of adding to them.
        setData(list);
    }

    public List<String> getJids() {
        // Order matches the rows; an empty adapter gives an empty list.
        List<String> jids = new ArrayList<String>();
        for (OrderMember member : members) {
            jids.add(ContactUtils.getJidFromUserId(member.getUserId()));
        }
        return jids;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public OrderMember getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the layout chosen at construction only when nothing is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        OrderMember member = getItem(position);
        String jid = ContactUtils.getJidFromUserId(member.getUserId());
        ContactsManager contacts = ContactsManager.getInstance();
        // Uses the member's own name first, then the contact name for the JID, and the raw JID if
        // no contacts manager is available.
        String name = member.getName() != null ? member.getName() : contacts != null ? contacts.getUserName(jid) : jid;
        ((TextView) convertView.findViewById(R.id.tv_notify_name)).setText(name);
        TextView role = (TextView) convertView.findViewById(R.id.tv_member_role);
        // Only set when the layout has a role view, so the same method serves both layouts.
        if (role != null) {
            role.setText(member.getRole());
        }
        return convertView;
    }
}
