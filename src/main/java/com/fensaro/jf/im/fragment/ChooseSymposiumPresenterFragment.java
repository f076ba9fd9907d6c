/*
 * Shows the members of one group chat so the user can pick a presenter, and lets them filter the
 * list by nickname. In onViewCreated it reads the room id and the preselected jid from the
 * activity intent, looks up the group chat, and fills a PresenterListAdapter with its members. The
 * listener, runnable and adapter classes do not touch the fields directly; they go through the
 * static accessors, which pass the fragment in explicitly. The EventBus registration is made in
 * onViewCreated and removed in onDestroyView, and member-change events refresh the selection data
 * while the view exists.
 */
package com.fensaro.jf.im.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.GroupchatMember;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.PresenterSearchWatcher;
import unnamed.PresenterSearchClickListener;
import unnamed.PresenterConfirmClickListener;
import unnamed.PresenterItemClickListener;
import unnamed.PresenterPauseRunnable;
import unnamed.PresenterListAdapter;
import unnamed.BaseFragment;
import unnamed.AudioEvents;

/**
 *@Description: 选择主持人
 */
public class ChooseSymposiumPresenterFragment extends BaseFragment {

    private PullToRefreshListView listView;
    private PresenterListAdapter adapter;
    /**
     * Room id from the "room" intent extra; used to look up the group chat that supplies the
     * member list.
     */
    private String roomId;
    private Groupchat groupchat;
    /**
     * Jid of the currently chosen member: first seeded from the "checkUserJid" extra, then
     * replaced through setCheckJid.
     */
    private String checkJid;
    /**
     * Stays null until a member-change event arrives or setMemberListJids is called, so readers
     * must allow for null.
     */
    private List<String> memberListJids;

    private TextWatcher textWatcher = new PresenterSearchWatcher(this);

    private View.OnClickListener clickListener = new PresenterSearchClickListener(this);

    private View.OnClickListener confirmListener = new PresenterConfirmClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new PresenterItemClickListener(this);

    // Accessors used by the listener, runnable and adapter classes of this screen
    public static AQuery getQuery(ChooseSymposiumPresenterFragment fragment) {
        return fragment.$;
    }

    /**
     * Returns the value it stored, so a caller can assign and use the list in one expression.
     */
    public static List setMemberListJids(ChooseSymposiumPresenterFragment fragment, List memberListJids) {
        fragment.memberListJids = memberListJids;
        return memberListJids;
    }

    // Filters the shown members by nickname; an empty keyword shows all members
    public static void filterMembers(ChooseSymposiumPresenterFragment fragment, String keyword) {
        // Rebuilds adapter.members from the group chat's full member list each time instead of
        // narrowing the list already shown. As a result, deleting characters from the keyword
        // widens the results again.
        PresenterListAdapter adapter = fragment.adapter;
        adapter.keyword = keyword;
        // TextUtils.isEmpty treats both null and "" as empty, so either value brings back every
        // member.
        if (TextUtils.isEmpty(keyword)) {
            adapter.members.clear();
            adapter.members.addAll(adapter.fragment.groupchat.getChatMembers());
        } else {
            adapter.members.clear();
            for (GroupchatMember member : adapter.fragment.groupchat.getChatMembers()) {
                // Case-sensitive substring match: the keyword "an" matches "Zhang" but not
                // "ZHANG".
                if (member.getNickname().contains(keyword)) {
                    adapter.members.add(member);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * getQuery, getViewQuery, getRootQuery and getPageQuery all return the same $ field.
     */
    public static AQuery getViewQuery(ChooseSymposiumPresenterFragment fragment) {
        return fragment.$;
    }

    /**
     * Returns the value it stored, like setMemberListJids.
     */
    public static String setCheckJid(ChooseSymposiumPresenterFragment fragment, String checkJid) {
        fragment.checkJid = checkJid;
        return checkJid;
    }

    public static AQuery getRootQuery(ChooseSymposiumPresenterFragment fragment) {
        return fragment.$;
    }

    public static String getRoomId(ChooseSymposiumPresenterFragment fragment) {
        return fragment.roomId;
    }

    public static String getCheckJid(ChooseSymposiumPresenterFragment fragment) {
        return fragment.checkJid;
    }

    public static PullToRefreshListView getListView(ChooseSymposiumPresenterFragment fragment) {
        return fragment.listView;
    }

    public static PresenterListAdapter getAdapter(ChooseSymposiumPresenterFragment fragment) {
        return fragment.adapter;
    }

    public static AQuery getPageQuery(ChooseSymposiumPresenterFragment fragment) {
        return fragment.$;
    }

    public static List getMemberListJids(ChooseSymposiumPresenterFragment fragment) {
        return fragment.memberListJids;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.choose_presenter_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);

        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // 设置顶部title
        actionBar.setTitle("选择主持人");

        // The confirm button is built only when the action bar has no custom view. If a custom
        // view is already present, it is kept as it is, together with whatever click listener it
        // already has.
        if (actionBar.getCustomView() == null) {
            View customView = getActivity().getLayoutInflater().inflate(R.layout.action_bar_custom, null);
            TextView textView = (TextView) customView.findViewById(R.id.title);
            textView.setText("确定");
            customView.setOnClickListener(confirmListener);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params.rightMargin = 10;
            actionBar.setCustomView(customView, params);
        }

        $.id(R.id.input).getEditText().addTextChangedListener(textWatcher);
        $.id(R.id.cancel).clicked(clickListener);

        roomId = getActivity().getIntent().getStringExtra("room");
        checkJid = getActivity().getIntent().getStringExtra("checkUserJid");

        // The rest of this method and filterMembers use groupchat without a null check, so the
        // room id must resolve to a group chat.
        groupchat = GroupchatManager.getInstance().getGroupchat(roomId);

        listView = (PullToRefreshListView) $.id(R.id.list).getView();

        adapter = new PresenterListAdapter(this, getActivity());

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // Starts the list with all members, which is the same result filterMembers gives for an
        // empty keyword.
        adapter.addData(groupchat.getChatMembers());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause work is handed to a runnable that is posted to the UI thread instead of being
        // run inline.
        App.getInstance().runOnUiTread(new PresenterPauseRunnable(this));
    }

    public void onEventMainThread(AudioEvents event) {
        // Only member-change events matter here. The jid list is re-read from SymposiumManager,
        // and the adapter is told to redraw with the new list.
        if (event.isMemberChanged()) {
            memberListJids = SymposiumManager.getInstance().getMemberListJids();
            adapter.notifyDataSetChanged();
        }
    }
}
