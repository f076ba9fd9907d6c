package com.fensaro.jf.mobile.chat;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.fensaro.jf.im.fragment.FileHelperDetailFragment;
import com.fensaro.jf.im.fragment.chatdetail.P2PChatDetailFragment;
import com.fensaro.jf.im.fragment.chatdetail.P2PFileHelperDetailFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.oldapp.OldStandIns;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.ContactSelectionManager;
import unnamed.Navigator;

/**
 * Chat details of a one-to-one chat, a service account and the file helper, opened the way the chat screens open them
 * (Navigator.goFragment with the room → ActionbarActivity), for a chat with a second user of the chat
 * stand-in: mute and pin change the conversation and the synced chat config, search opens the chat's
 * record search, adding a member makes a group chat with both on the chat server; a service
 * account's name and description are fetched from the API stand-in and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailTest {

    private static final String OTHER = "13955556666";
    private static final String THIRD = "13966667777";
    private static OldStandIns standIns;

    @BeforeClass
    public static void start() throws Exception {
        standIns = OldStandIns.start();
        standIns.store.createAccount(OTHER, null, "pwB");
        standIns.store.createAccount(THIRD, null, "pwC");
    }

    @AfterClass
    public static void stop() {
        IMManager.getInstance().stop();
        standIns.stop();
    }

    private static ActionbarActivity openStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActionbarActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActionbarActivity.class, intent).setup().get();
    }

    private static P2PChatDetailFragment detailOf(ActionbarActivity activity) {
        return (P2PChatDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
    }

    @Test
    public void p2pChatDetail() throws Exception {
        standIns.login();
        String otherJid = OTHER + "@127.0.0.1";
        ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", standIns.xmpp.port());
        cc.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection other = new XMPPConnection(cc);
        other.connect();
        other.login(OTHER, "pwB", "test");
        Message hello = new Message(JSecurityManager.getCurrentLoginUser().getJid(), Message.Type.chat);
        hello.setBody("在吗");
        other.sendPacket(hello);
        StandIn.waitFor(() -> ConversationManager.getInstance().getConversations().get(otherJid) != null);
        Conversation conversation = ConversationManager.getInstance().getConversations().get(otherJid);

        assertTrue(Navigator.goFragment(P2PChatDetailFragment.class, "room", otherJid));
        ActionbarActivity activity = openStarted();
        P2PChatDetailFragment detail = detailOf(activity);
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.im_chat_detail);
        assertEquals("member grid, switches, members", 3, rows.getChildCount());
        // the grid shows the other person, then 添加
        android.widget.ListAdapter grid = ((com.jess.ui.TwoWayGridView) activity.findViewById(R.id.memberGridView)).getAdapter();
        assertEquals(2, grid.getCount());
        assertEquals(otherJid, grid.getItem(0));

        // 消息免打扰: the row flips its box, the conversation stops notifying, the config to sync says so
        android.view.ViewGroup switches = (android.view.ViewGroup) rows.getChildAt(1);
        switches.getChildAt(0).performClick();
        assertTrue(((CheckBox) switches.getChildAt(0).findViewById(R.id.toggle)).isChecked());
        assertFalse(conversation.isNotifyON());
        assertFalse(UserSettingManager.getInstance().getSyncChatConfig(otherJid).getBoolean("notify"));
        // 置顶显示
        switches.getChildAt(2).performClick();
        assertEquals(Conversation.GRADE_TOP, conversation.getGrade());
        assertTrue(UserSettingManager.getInstance().getSyncChatConfig(otherJid).getBoolean("totop"));
        // 查找聊天内容 opens the record search of this chat
        switches.getChildAt(4).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fensaro.jf.mobile.activity.SearchActivity", search.getComponent().getClassName());

        // members picked in the contact chooser (result code 1): a group with the peer is made on the server
        ContactSelectionManager.selectedContacts.clear();
        ContactSelectionManager.selectedContacts.add(new Contact(THIRD + "@127.0.0.1"));
        detail.onActivityResult(1, Activity.RESULT_OK, null);
        // the detail page closes once the group is made
        StandIn.waitFor(activity::isFinishing);
        Groupchat created = null;
        for (String room : ConversationManager.getInstance().getConversations().keySet()) {
            Groupchat g = GroupchatManager.getInstance().getGroupchat(room);
            if (g != null && g.getChatMemberJids() != null && g.getChatMemberJids().contains(otherJid)) {
                created = g;
            }
        }
        assertNotNull("the new group chat is in the conversation list", created);
        assertTrue(created.getChatMemberJids().contains(THIRD + "@127.0.0.1"));
        assertTrue(created.getMembersOnly());
        // both are members of the room on the chat server
        List<?> members = (List<?>) standIns.xmpp.roomState(created.getName()).get("members");
        assertTrue(members.contains(otherJid) && members.contains(THIRD + "@127.0.0.1"));
        other.disconnect();
    }

    @Test
    public void serviceChatDetail() throws Exception {
        standIns.login();
        String room = "kefu@127.0.0.1";
        com.google.gson.JsonObject chat = new com.google.gson.JsonObject();
        chat.addProperty("jid", room);
        chat.addProperty("name", "客服号");
        chat.addProperty("description", "有问题找我们");
        standIns.store.add("old.serviceChats", chat);

        assertTrue(Navigator.goFragment(com.fensaro.jf.im.fragment.chatdetail.ServiceChatDetailFragment.class, "room", room));
        ActionbarActivity activity = openStarted();
        android.widget.TextView name = (android.widget.TextView) activity.findViewById(R.id.name);
        // the account's details are fetched from the server and shown when they arrive
        StandIn.waitFor(() -> "客服号".equals(name.getText().toString()));
        assertEquals("有问题找我们", ((android.widget.TextView) activity.findViewById(R.id.subject)).getText().toString());
        activity.findViewById(R.id.new_message_notice).performClick();
        assertTrue(((CheckBox) activity.findViewById(R.id.no_disturb_switch)).isChecked());
        assertFalse(UserSettingManager.getInstance().getSyncChatConfig(room).getBoolean("notify"));
        activity.findViewById(R.id.top_show).performClick();
        assertTrue(UserSettingManager.getInstance().getSyncChatConfig(room).getBoolean("totop"));
    }

    @Test
    public void fileHelperDetail() throws Exception {
        standIns.login();
        String myJid = JSecurityManager.getCurrentLoginUser().getJid();
        assertTrue(Navigator.goFragment(P2PFileHelperDetailFragment.class, "room", myJid));
        ActionbarActivity activity = openStarted();
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.conversation_name).getVisibility());
        // the icon opens the helper's profile, whose button starts the chat with oneself
        activity.findViewById(R.id.conversation_icon).performClick();
        ActionbarActivity profile = openStarted();
        assertEquals(FileHelperDetailFragment.class.getName(), profile.getIntent().getStringExtra("class"));
        profile.findViewById(R.id.button_message).performClick();
        assertTrue(profile.isFinishing());

        // a note sent to oneself makes the file helper's conversation, which 置顶显示 then pins
        com.fensaro.jf.im.activity.ChatActivity chat = Robolectric.buildActivity(com.fensaro.jf.im.activity.ChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((com.fensaro.jf.im.fragment.chat.BaseChatFragment) ChatRoute.chatOf(chat)).editText.setText("备忘：周五交付");
        chat.findViewById(R.id.btn_chat_send).performClick();
        StandIn.waitFor(() -> ConversationManager.getInstance().getIndex().get(myJid) != null);
        assertTrue(Navigator.goFragment(P2PFileHelperDetailFragment.class, "room", myJid));
        ActionbarActivity detail = openStarted();
        ((android.view.ViewGroup) ((LinearLayout) detail.findViewById(R.id.im_chat_detail)).getChildAt(1)).getChildAt(2).performClick();
        assertEquals(Conversation.GRADE_TOP, ConversationManager.getInstance().getIndex().get(myJid).getGrade());
    }
}
