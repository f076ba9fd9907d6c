/*
 * Lists the participants of a running meeting with avatar, name and whether each is in the meeting
 * now, and lets the user ring anyone not yet in. setGroupchat copies the group's members into the
 * adapter's own list. It must run before any ring, because ring reads the group's name. A ring
 * request runs on the app thread pool and reports its outcome as a toast on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.fensaro.jf.im.fragment.SymposiumControlFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.GroupchatMember;
import com.github.kevinsawicki.wishlist.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议管理页的参会人：头像、名字、是否已在会议里；还没进会的人可以"呼叫"（服务器去振铃他）。
 */
public class SymposiumMemberAdapter extends BaseAdapter {

    private final SymposiumControlFragment fragment;
    private final Context context;
    /**
     * Set by setGroupchat; ring reads the room name from it.
     */
    public Groupchat groupchat;
    private final List<GroupchatMember> members = new ArrayList<GroupchatMember>();

    public SymposiumMemberAdapter(SymposiumControlFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public void setGroupchat(Groupchat groupchat) {
        this.groupchat = groupchat;
        members.clear();
        // Copied into the adapter's own list, so later changes to the group's list do not change
        // the rows until setGroupchat runs again.
        members.addAll(groupchat.getChatMembers());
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
                : LayoutInflater.from(context).inflate(R.layout.item_symposium_member, parent, false);
        final GroupchatMember member = members.get(position);
        AQuery q = new AQuery(view);
        // Loads the avatar with memory and file caching, no target width, and the default avatar
        // as fallback.
        q.id(R.id.member_avatar).image(AppConfig.getUseIconURL(member.getUserJid()), true, true, 0, R.drawable.avator_default);
        q.id(R.id.member_name).text(member.getNickname());
        // Membership is read from the meeting manager's joined list each time a row binds, so the
        // state label is current whenever the list redraws.
        boolean inMeeting = SymposiumManager.getInstance().getMemberListJids().contains(member.getUserJid());
        q.id(R.id.member_state).text(inMeeting ? "会议中" : "未加入");
        // The ring button shows only for members not in the meeting. Its listener is reset on
        // every bind so a recycled row rings the right person.
        q.id(R.id.member_ring).visibility(inMeeting ? View.GONE : View.VISIBLE).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ring(member.getUserJid());
            }
        });
        return view;
    }

    private void ring(final String jid) {
        // The room name is read on the UI thread before the background work starts.
        final String room = groupchat.getName();
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String tip;
                try {
                    SymposiumManager.getInstance().requestRingMember(room, jid);
                    tip = "已呼叫" + ChatNameUtils.userName(jid);
                } catch (Exception e) {
                    // A failed ring is logged and turns into a short failure toast; the exception
                    // goes no further.
                    Logger.e("SymposiumMemberAdapter.ring error", e);
                    tip = "呼叫失败";
                }
                // Copied into a final local so the inner Runnable can use it.
                final String shown = tip;
                // If the fragment has already left its activity, no toast is shown.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toaster.showShort(fragment.getActivity(), shown);
                        }
                    });
                }
            }
        });
    }
}
