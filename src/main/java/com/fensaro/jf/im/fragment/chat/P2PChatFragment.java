/*
 * Shows a one-to-one chat on the shared base chat screen, titled with the contact's name and
 * retitled when that contact changes. The details button opens a file-helper page when the room is
 * the logged-in user's own id, and the normal chat details otherwise. On pause, follow-up work is
 * handed to P2PChatPauseRunnable.
 */
package com.fensaro.jf.im.fragment.chat;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.fensaro.jf.im.fragment.chatdetail.P2PChatDetailFragment;
import com.fensaro.jf.im.fragment.chatdetail.P2PFileHelperDetailFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;

import unnamed.Navigator;
import unnamed.P2PChatPauseRunnable;
import unnamed.ContactUpdateEvent;

/**
 * P2P聊天
 */
public class P2PChatFragment extends BaseChatFragment {

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.menu_chat_detail).setIcon(R.drawable.venus_chat_icon_liaotianshezhi);
    }

    @Override
    protected void onDetailClicked() {
        // A chat whose room is the user's own id opens the file-helper details instead.
        if (room.equals(JSecurityManager.getCurrentLoginUser().getJid())) {
            Navigator.goFragment(P2PFileHelperDetailFragment.class, "room", room);
        } else {
            Navigator.goFragment(P2PChatDetailFragment.class, "room", room);
        }
    }

    @Override
    public void onEventMainThread(ContactUpdateEvent event) {
        super.onEventMainThread(event);
        // Only updates for this contact change the title, using the same ContactsManager name as
        // getChatTitle.
        if (event.contains(this.room)) {
            String name = ContactsManager.getInstance().getUserName(this.room);
            getActivity().getActionBar().setTitle(name);
        }
    }

    @Override
    public final String getChatTitle() {
        return ContactsManager.getInstance().getUserName(room);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause work is posted as P2PChatPauseRunnable after the base pause has run.
        App.getInstance().runOnUiTread(new P2PChatPauseRunnable(this));
    }
}
