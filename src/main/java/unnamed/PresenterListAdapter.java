/*
 * Adapter for the presenter picker. Each row shows a member's nickname, highlighted when a keyword
 * is set, a "in meeting" label if the member's JID is in the fragment's meeting list, and a check
 * that follows the fragment's single checked JID. Members are only ever appended; the fragment
 * supplies the meeting list and the choice.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.fensaro.jf.im.fragment.ChooseSymposiumPresenterFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.GroupchatMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 选主持人的成员表：名字（搜索词高亮）、是否在会议里、是否是选中的人。
 */
public class PresenterListAdapter extends BaseAdapter {

    public final ChooseSymposiumPresenterFragment fragment;
    private final Context context;
    /**
     * Public and changed directly from outside as well as through addData; call
     * notifyDataSetChanged after changing it directly.
     */
    public final List<GroupchatMember> members = new ArrayList<GroupchatMember>();
    /**
     * Null or empty shows names as they are; any other value is passed to the highlighter.
     */
    public String keyword;

    public PresenterListAdapter(ChooseSymposiumPresenterFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Appends rather than replaces, so callers must clear members first to avoid duplicate rows.
     */
    public void addData(List<GroupchatMember> data) {
        members.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public GroupchatMember getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_choose_presenter, parent, false);
        GroupchatMember member = members.get(position);
        AQuery q = new AQuery(view);
        String name = member.getNickname();
        q.id(R.id.presenter_name).text(TextUtils.isEmpty(keyword) ? name : StringUtils.highlight(name, keyword));
        // Read from the fragment on every row; a null list marks nobody as in the meeting.
        List<?> inMeeting = ChooseSymposiumPresenterFragment.getMemberListJids(fragment);
        q.id(R.id.presenter_state).text(inMeeting != null && inMeeting.contains(member.getUserJid()) ? "会议中" : "");
        // The check follows the fragment's single checked JID, so choosing another member moves it
        // after the next redraw.
        q.id(R.id.presenter_check).checked(member.getUserJid().equals(ChooseSymposiumPresenterFragment.getCheckJid(fragment)));
        return view;
    }
}
