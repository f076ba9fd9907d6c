/*
 * Holds bid members in one list and renders each as a row with name, company, relative apply time
 * and a candidate marker. setBidMembers either replaces the list or merges into it by id, then
 * notifies the list view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.OrdersBidMemberListFragment;
import com.fensaro.jf.mobile.model.BidMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名人（或入围候选人）列表：姓名、公司、报名时间，入围的标出。点一行看其简历。
 */
public class BidMemberAdapter extends BaseAdapter {

    private final OrdersBidMemberListFragment fragment;
    private final Context context;
    private final List<BidMember> members = new ArrayList<BidMember>();

    public BidMemberAdapter(OrdersBidMemberListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /** 换成这些人；sync 为 -1（全量）或本地读出时整个替换，否则按 id 更新、加入 */
    public void setBidMembers(List<BidMember> list, int sync) {
        // A full sync (-1) or an empty adapter replaces the list outright; e.g. with no members
        // yet, any sync value just copies the incoming list.
        if (sync == -1 || members.isEmpty()) {
            members.clear();
            members.addAll(list);
        } else {
            for (BidMember m : list) {
                int at = -1;
                // The scan continues after a hit, so with duplicate ids the last matching index
                // wins, and members with a null id never match.
                for (int i = 0; i < members.size(); i++) {
                    if (members.get(i).getId() != null && members.get(i).getId().equals(m.getId())) {
                        at = i;
                    }
                }
                if (at >= 0) {
                    // A match is replaced in place and keeps its position, while unmatched members
                    // are appended; e.g. existing [a,b] plus incoming [b',c] gives [a,b',c].
                    members.set(at, m);
                } else {
                    members.add(m);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public BidMember getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bid_member, parent, false);
        }
        BidMember m = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(m.getName());
        ((TextView) convertView.findViewById(R.id.tv_member_company)).setText(m.getCompany());
        ((TextView) convertView.findViewById(R.id.tv_member_time)).setText(m.getApplyTime() == null ? "" : TimeUtils.prettyTime(m.getApplyTime()));
        // The marker shows only when candidate equals 1; null or any other value hides it.
        convertView.findViewById(R.id.tv_member_candidate).setVisibility(
                m.getCandidate() != null && m.getCandidate() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
