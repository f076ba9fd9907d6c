/*
 * Lets the user pick a group chat member to mention, then hands that member's nickname and JID
 * back to the calling activity as an OK result and closes it. The room JID in the intent selects
 * the group chat whose members fill the list. When that member list is empty, a background task on
 * the app thread pool loads the room, with a listener bound to this fragment. The search view in
 * the options menu uses a listener that also holds this fragment. The adapter is only created in
 * onViewCreated, so getAdapter returns null before then.
 */
package com.fensaro.jf.im.fragment.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SearchView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.model.Groupchat;

import java.util.Objects;

import unnamed.AtContactAdapter;
import unnamed.BaseFragment;
import unnamed.ContactQueryListener;
import unnamed.GroupchatLoadedListener;
import unnamed.LoadGroupchatTask;

public class ChooseAtContactFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private AtContactAdapter adapter;

    /**
     * Built with the fragment itself at construction, but only attached to the search view once
     * the options menu is created.
     */
    private SearchView.OnQueryTextListener searchListener = new ContactQueryListener(this);

    // Gives the search and load listeners access to the member list adapter
    public static AtContactAdapter getAdapter(ChooseAtContactFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, and the search view would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_choose_at_contact);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getActionBar().setTitle("选择回复的人");
        adapter = new AtContactAdapter(this, (byte) 0);
        $.id(R.id.chatMemberList).adapter(adapter).itemClicked(this);

        String roomJid = getActivity().getIntent().getStringExtra("roomJid");
        Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(roomJid);
        // If the member list is null, the adapter is never given the group chat, so the list stays
        // empty.
        if (groupchat.getChatMembers() != null) {
            if (groupchat.getChatMembers().size() == 0) {
                LoadGroupchatTask task = new LoadGroupchatTask(getActivity());
                task.setListener(new GroupchatLoadedListener(this, Objects.requireNonNull(task)));
                task.executeOnExecutor(App.getThreadPool(), roomJid);
            }
            // The group chat is handed over at once, even while a load for an empty member list is
            // still running.
            adapter.setGroupchat(groupchat);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.actionSearch).getActionView();
        searchView.setOnQueryTextListener(searchListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Both extras are read from the member at the clicked position in the adapter.
        intent.putExtra("username", adapter.getMember(position).getNickname());
        intent.putExtra("userJid", adapter.getMember(position).getUserJid());
        // The result must be set before finish so the calling activity receives it.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
