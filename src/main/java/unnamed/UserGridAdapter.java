/*
 * Backs a grid from one ordered, duplicate-free jid list, followed by an optional add cell and an
 * optional delete cell. The delete cell toggles a delete mode; in that mode, tapping a member
 * other than the current user removes that member. Changes from addUser, addMeetingPerson and
 * removal are copied into the group chat set by setGroupchat when syncing is on, and each tap is
 * reported to the UserGridListener. Without a group chat, changes stay inside the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.GroupchatMember;
import com.fensaro.jf.mobile.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员网格：成员头像和名字，后面可带"加人"、"删人"两个格子。点"删人"进入删除模式，
 * 这时点成员（自己除外）把他去掉；再点"删人"退出。updateGroupchat 时增删同步到所设群聊的成员表。
 */
public class UserGridAdapter extends BaseAdapter {

    /**
     * Cell kinds returned by kindAt.
     */
    private static final int ITEM_USER = 0;
    private static final int ITEM_ADD = 1;
    private static final int ITEM_DELETE = 2;

    private final Context context;
    /**
     * The source of truth for every member position; position i shows jids.get(i).
     */
    private final List<String> jids = new ArrayList<String>();
    private Groupchat groupchat;
    private UserGridListener listener;
    private boolean showAdd;
    private boolean showDelete;
    /**
     * Defaults to true, so the two-argument overload, and an adapter that was never configured,
     * both sync changes.
     */
    private boolean updateGroupchat = true;
    /**
     * True while the delete cell reads "完成" and members show their remove badge. It is cleared
     * when the delete cell is hidden, when the add cell is tapped, or when the last member is
     * removed.
     */
    private boolean deleteMode;

    public UserGridAdapter(Context context) {
        this.context = context;
    }

    public void setUserGridListner(UserGridListener listener) {
        this.listener = listener;
    }

    /** 显示"加人"、"删人"格子；增删同步到群聊 */
    public void changeAddAndDeleteButtonVisibility(boolean add, boolean delete) {
        changeAddAndDeleteButtonVisibility(add, delete, true);
    }

    /** 显示"加人"、"删人"格子；update 为增删是否同步到所设群聊的成员表 */
    public void changeAddAndDeleteButtonVisibility(boolean add, boolean delete, boolean update) {
        showAdd = add;
        showDelete = delete;
        updateGroupchat = update;
        // Hiding the delete cell also leaves delete mode; otherwise members would stay removable
        // with no cell to exit.
        if (!delete) {
            deleteMode = false;
        }
        notifyDataSetChanged();
    }

    /** 成员取自群聊的成员 jid 表，没有时取成员表 */
    public void setGroupchat(Groupchat groupchat) {
        // Passing null clears the grid and, because groupchat becomes null, stops syncing.
        this.groupchat = groupchat;
        jids.clear();
        if (groupchat != null && groupchat.getChatMemberJids() != null) {
            for (String jid : groupchat.getChatMemberJids()) {
                // Duplicates in the chat's jid list are dropped, so each jid occupies one
                // position.
                if (!jids.contains(jid)) {
                    jids.add(jid);
                }
            }
        }
        // The fallback runs only when the jid list was null or empty; member entries are added
        // without removing duplicates.
        if (groupchat != null && jids.isEmpty()) {
            // 没给 jid 时（单聊详情拼的群）取成员表
            for (GroupchatMember member : groupchat.getChatMembers()) {
                jids.add(member.getUserJid());
            }
        }
        notifyDataSetChanged();
    }

    /** 加入还没有的成员 */
    public void addUser(List<String> users) {
        for (String jid : users) {
            // Null and already-present jids are skipped, so adding the same jid twice changes
            // nothing.
            if (jid != null && !jids.contains(jid)) {
                jids.add(jid);
            }
        }
        syncGroupchat();
        notifyDataSetChanged();
    }

    /** 参会人：reset 时先清空再加入 */
    public void addMeetingPerson(List<String> users, boolean reset) {
        // With reset false this is addUser. With reset true the old members are dropped first, and
        // the sync inside addUser then overwrites the chat's list with only the new ones.
        if (reset) {
            jids.clear();
        }
        addUser(users);
    }

    private void syncGroupchat() {
        if (updateGroupchat && groupchat != null) {
            // A copy is handed over, so later edits inside the adapter do not reach the chat's
            // list until the next sync.
            groupchat.setChatMemberJids(new ArrayList<String>(jids));
        }
    }

    /** 除自己以外的成员 */
    public List<String> getMembersJid() {
        List<String> result = new ArrayList<String>(jids);
        // Removes the first occurrence of the current user's jid, leaving the adapter's own list
        // untouched.
        result.remove(myJid());
        return result;
    }

    /** 全部成员（含自己） */
    public ArrayList<String> getAllJids() {
        return new ArrayList<String>(jids);
    }

    private static String myJid() {
        User me = JSecurityManager.getCurrentLoginUser();
        return me == null ? null : me.getJid();
    }

    @Override
    public int getCount() {
        // The delete cell appears only when there is a member to delete. With 3 members and both
        // cells shown there are 5 cells; with 0 members there is only the add cell.
        return jids.size() + (showAdd ? 1 : 0) + (showDelete && !jids.isEmpty() ? 1 : 0);
    }

    private int kindAt(int position) {
        if (position < jids.size()) {
            return ITEM_USER;
        }
        // Any non-member position that is not the add slot is the delete cell. With 3 members,
        // position 3 is add and position 4 is delete, or position 3 is delete when add is hidden.
        return showAdd && position == jids.size() ? ITEM_ADD : ITEM_DELETE;
    }

    @Override
    public Object getItem(int position) {
        // Only member cells map to a jid; the add and delete cells return null.
        return kindAt(position) == ITEM_USER ? jids.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are. Each branch below resets the image, name, badge
        // and click listener, so nothing carries over from a cell's earlier kind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.user_grid_item, parent, false);
        AQuery q = new AQuery(view);
        ImageView avatar = (ImageView) view.findViewById(R.id.user_grid_avatar);
        TextView name = (TextView) view.findViewById(R.id.user_grid_name);
        int kind = kindAt(position);
        if (kind == ITEM_USER) {
            final String jid = jids.get(position);
            // AQuery loads the avatar with memory and file caching and full width, and falls back
            // to user_local_default.
            q.id(avatar).image(AppConfig.getUseIconURL(jid), true, true, 0, R.drawable.user_local_default);
            name.setText(ChatNameUtils.userName(jid));
            // The current user is never removable, so their badge stays hidden even in delete
            // mode.
            boolean removable = deleteMode && !jid.equals(myJid());
            q.id(R.id.user_grid_delete).visibility(removable ? View.VISIBLE : View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deleteMode is read when the cell is tapped, not when it was bound.
                    if (deleteMode) {
                        if (!jid.equals(myJid())) {
                            jids.remove(jid);
                            syncGroupchat();
                            // Removing the last member also leaves delete mode, because getCount
                            // hides the delete cell once the list is empty.
                            if (jids.isEmpty()) {
                                deleteMode = false;
                            }
                            notifyDataSetChanged();
                            // The listener is told after the list and the chat are updated, so it
                            // sees the new membership.
                            if (listener != null) {
                                listener.onUserRemoved(jid);
                            }
                        }
                    } else if (listener != null) {
                        listener.onUserClicked(jid);
                    }
                }
            });
        } else {
            final boolean add = kind == ITEM_ADD;
            avatar.setImageResource(add ? android.R.drawable.ic_input_add : android.R.drawable.ic_delete);
            name.setText(add ? "添加" : (deleteMode ? "完成" : "删除"));
            q.id(R.id.user_grid_delete).gone();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (add) {
                        // Leaving delete mode before the add flow means the grid is not still in
                        // removal state when the user returns.
                        deleteMode = false;
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onAddUserClicked();
                        }
                    } else {
                        deleteMode = !deleteMode;
                        notifyDataSetChanged();
                    }
                }
            });
        }
        return view;
    }
}
