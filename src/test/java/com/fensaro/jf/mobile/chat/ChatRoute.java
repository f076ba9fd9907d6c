package com.fensaro.jf.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fensaro.jf.im.activity.ChatActivity;
import com.fensaro.jf.mobile.manager.IMManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.Navigator;

/** A chat opened the way the program opens one: Navigator.go with the chat URL of its room, into ChatActivity. */
final class ChatRoute {

    private ChatRoute() {
    }

    static ActivityController<ChatActivity> open(String room) {
        return go(IMManager.getInstance().createChatURL(room));
    }

    /** With the chat URL's title and "from a dialog" flag. */
    static ActivityController<ChatActivity> open(String room, String title, String isFromDialog) {
        return go(IMManager.getInstance().createChatURL(room, title, isFromDialog));
    }

    private static ActivityController<ChatActivity> go(String url) {
        assertTrue(Navigator.go(url));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    /** The chat screen ChatActivity chose for the room. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T chatOf(ChatActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag("chatFragment");
    }
}
