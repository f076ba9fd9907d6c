package com.fensaro.jf.mobile.chat;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;
import com.fensaro.jf.im.fragment.chat.P2PChatFragment;
import com.fensaro.jf.im.fragment.chat.ServiceChatFragment;
import com.fensaro.jf.im.activity.ChatActivity;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.EmojiconManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.ChatMsgDao;
import com.fensaro.jf.mobile.model.ServiceChat;
import com.fensaro.jf.mobile.model.message.FileMessage;
import com.fensaro.jf.mobile.model.message.TextMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.KeyValueStore;
import unnamed.Navigator;

/**
 * The chat screen (BaseChatFragment and its one-to-one and service-account kinds), opened on its room
 * by its chat URL into ChatActivity (which picks the kind for the room), between the app's user and a second user of the chat stand-in:
 * history shows, typed text goes out and the other user's replies come in, a failed send is shown
 * and retried, the draft stays with the conversation, the file rules hold, a service account's
 * menus open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest extends WithOldStandIns {

    private static final String OTHER = "13977778888";
    private static final String THIRD = "13988889999";

    @BeforeClass
    public static void seed() {
        standIns.store.createAccount(OTHER, null, "pwB");
        standIns.store.createAccount(THIRD, null, "pwC");
    }

    @AfterClass
    public static void logOut() {
        IMManager.getInstance().stop();
    }

    private static XMPPConnection other() throws Exception {
        return connect(OTHER, "pwB");
    }

    private static XMPPConnection connect(String user, String password) throws Exception {
        ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", standIns.xmpp.port());
        cc.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection c = new XMPPConnection(cc);
        c.connect();
        c.login(user, password, "chat");
        return c;
    }

    private static ActivityController<ChatActivity> open(Class<?> kind, String room) {
        ActivityController<ChatActivity> c = ChatRoute.open(room);
        assertEquals("the chat kind for this room", kind, chatOf(c.get()).getClass());
        return c;
    }

    private static BaseChatFragment chatOf(ChatActivity activity) {
        return ChatRoute.chatOf(activity);
    }

    private static boolean shows(BaseChatFragment chat, String text) {
        ListView list = chat.listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            UIMessage m = (UIMessage) list.getAdapter().getItem(i);
            if (m instanceof TextMessage && text.equals(((TextMessage) m).getText())) {
                return true;
            }
        }
        return false;
    }

    /** The next message from the app's user with this body (others, like receipts or earlier tests' messages, are skipped). */
    private static Message nextFromMe(PacketCollector inbox, String body) {
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        Message got;
        do {
            got = (Message) inbox.nextResult(5000);
        } while (got != null && (!body.equals(got.getBody()) || !got.getFrom().startsWith(me)));
        return got;
    }

    @Test
    public void oneToOneChat() throws Exception {
        standIns.login();
        String otherJid = OTHER + "@127.0.0.1";
        XMPPConnection other = other();
        PacketCollector inbox = other.createPacketCollector(new PacketTypeFilter(Message.class));
        Message hello = new Message(JSecurityManager.getCurrentLoginUser().getJid(), Message.Type.chat);
        hello.setBody("在吗");
        other.sendPacket(hello);
        StandIn.waitFor(() -> ConversationManager.getInstance().getIndex().get(otherJid) != null);

        ActivityController<ChatActivity> controller = open(P2PChatFragment.class, otherJid);
        BaseChatFragment chat = chatOf(controller.get());
        // the history shows
        StandIn.waitFor(() -> shows(chat, "在吗"));

        // typed text goes out: the send button shows once there is text, the other user gets it
        chat.editText.setText("你好");
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.btn_chat_send).getVisibility());
        controller.get().findViewById(R.id.btn_chat_send).performClick();
        assertEquals("", chat.editText.getText().toString());
        Message got = nextFromMe(inbox, "你好");
        assertNotNull("the other user gets the text", got);
        assertEquals("你好", got.getBody());
        StandIn.waitFor(() -> shows(chat, "你好"));

        // the other user's reply comes into the open chat
        Message reply = new Message(JSecurityManager.getCurrentLoginUser().getJid(), Message.Type.chat);
        reply.setBody("收到了");
        other.sendPacket(reply);
        // a reply shows while the chat is open
        StandIn.waitFor(() -> shows(chat, "收到了"));

        // unsent text stays as the conversation's draft and comes back when the chat opens again
        chat.editText.setText("还没写完");
        controller.pause().stop().destroy();
        assertEquals("还没写完", ConversationManager.getInstance().getIndex().get(otherJid).getDraft());
        ActivityController<ChatActivity> again = open(P2PChatFragment.class, otherJid);
        assertEquals("还没写完", chatOf(again.get()).editText.getText().toString());
        chatOf(again.get()).editText.setText("");
        again.pause().stop().destroy();
        other.disconnect();
    }

    /** A text that can't go out (no chat connection) is marked failed in the list; tapping the mark sends it again. */
    @Test
    public void failedSendIsShownAndRetried() throws Exception {
        standIns.login();
        String otherJid = OTHER + "@127.0.0.1";
        XMPPConnection other = other();
        PacketCollector inbox = other.createPacketCollector(new PacketTypeFilter(Message.class));
        ConversationManager.getInstance().createChatItem(otherJid);
        ActivityController<ChatActivity> controller = open(P2PChatFragment.class, otherJid);
        BaseChatFragment chat = chatOf(controller.get());

        IMManager.getInstance().stop();
        chat.editText.setText("断线时发的");
        controller.get().findViewById(R.id.btn_chat_send).performClick();
        // shown as failed
        StandIn.waitFor(() -> {
            UIMessage last = chat.getAdapter().getLast();
            return last != null && last.isSendFail();
        });
        View row = chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat.listView);
        TextView mark = (TextView) row.findViewById(com.fensaro.jf.mobile.R.id.chat_item_status);
        assertEquals(View.VISIBLE, mark.getVisibility());

        standIns.login();
        mark.performClick();
        Message got = nextFromMe(inbox, "断线时发的");
        assertNotNull("sent again once tapped", got);
        assertEquals("断线时发的", got.getBody());
        ChatMsgDao dao = KeyValueStore.getInstance().getDaoSession().getChatMsgDao();
        // the same stored message ends up sent
        StandIn.waitFor(() -> {
            List<ChatMsg> rows = dao.queryBuilder().where(ChatMsgDao.Properties.Room.eq(otherJid),
                    ChatMsgDao.Properties.Data.eq("断线时发的")).list();
            return rows.size() == 1 && UIMessage.STATUS_NOMRAL.equals(rows.get(0).getStatus());
        });
        controller.pause().stop().destroy();
        other.disconnect();
    }

    /** Files from the chooser (code 3): an empty one and one over 20 MB are refused; a fitting one is sent as a file message. */
    @Test
    public void fileRules() throws Exception {
        standIns.login();
        String otherJid = OTHER + "@127.0.0.1";
        ConversationManager.getInstance().createChatItem(otherJid);
        ActivityController<ChatActivity> controller = open(P2PChatFragment.class, otherJid);
        BaseChatFragment chat = chatOf(controller.get());
        File dir = RuntimeEnvironment.getApplication().getCacheDir();

        File empty = new File(dir, "empty.txt");
        empty.createNewFile();
        chat.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("file", empty));
        assertEquals("这是一个空文件哦", ShadowToast.getTextOfLatestToast());

        File big = new File(dir, "big.bin");
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(big, "rw")) {
            f.setLength(20971521L);
        }
        chat.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("file", big));
        assertEquals("最大发送文件限制20M", ShadowToast.getTextOfLatestToast());
        assertFalse(chat.getAdapter().getLast() instanceof FileMessage);

        File doc = new File(dir, "plan.txt");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("计划".getBytes("UTF-8"));
        }
        chat.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("file", doc));
        StandIn.waitFor(() -> chat.getAdapter().getLast() instanceof FileMessage);
        assertEquals("plan.txt", ((FileMessage) chat.getAdapter().getLast()).getName());
        controller.pause().stop().destroy();
    }

    /** Opening a chat with no emoji pack yet downloads the pack, and the chat's emoji panel gets a tab for its group. */
    @Test
    public void emojiPackDownloadsIntoThePanel() throws Exception {
        standIns.login();
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(pack)) {
            zip.putNextEntry(new ZipEntry("g1/开心.png"));
            zip.write(1);
        }
        KeyValueStore.getInstance().updateKV(EmojiconManager.KEY_EMOJICON_DOWNLOAD_URL, "http://127.0.0.1:"
                + standIns.api.port() + "/files/" + standIns.store.putFile("emoji.zip", "application/zip", pack.toByteArray()));
        ActivityController<ChatActivity> controller = open(P2PChatFragment.class, OTHER + "@127.0.0.1");
        View panel = controller.get().findViewById(R.id.layout_chat_emojicon);
        StandIn.waitFor(() -> ((RecyclerView) panel.findViewById(R.id.emojicons_tabs)).getAdapter().getItemCount() == 2);
        controller.pause().stop().destroy();
        KeyValueStore.getInstance().updateKV(EmojiconManager.KEY_EMOJICON_DOWNLOAD_URL, "");
    }

    /** A service account's chat: its menus from the account's JSON head the chat; a plain item opens its page. */
    @Test
    public void serviceChatMenus() throws Exception {
        standIns.login();
        String room = "kefu2@service.im.example";
        ServiceChat sc = new ServiceChat();
        sc.setJid(room);
        sc.setName("客服");
        sc.setMenusJson("[{\"title\":\"帮助\",\"url\":\"http://127.0.0.1/help\"},"
                + "{\"title\":\"更多\",\"submenu\":[{\"title\":\"关于\",\"url\":\"http://127.0.0.1/about\"}]}]");
        KeyValueStore.getInstance().getDaoSession().getServiceChatDao().insertOrReplace(sc);

        ActivityController<ChatActivity> controller = open(ServiceChatFragment.class, room);
        LinearLayout menus = (LinearLayout) controller.get().findViewById(com.fensaro.jf.mobile.R.id.layout_service_chat_menus);
        assertEquals(2, menus.getChildCount());
        assertEquals(View.GONE, menus.getChildAt(0).findViewById(com.fensaro.jf.mobile.R.id.message_header_menus_port_icon_down).getVisibility());
        assertEquals(View.VISIBLE, menus.getChildAt(1).findViewById(com.fensaro.jf.mobile.R.id.message_header_menus_port_icon_down).getVisibility());
        menus.getChildAt(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(web);
        assertEquals("http://127.0.0.1/help", web.getStringExtra("url"));
        controller.pause().stop().destroy();
    }

    /**
     * Mass send (opened by Navigator.goMassSend with the chosen jids, as the mass-send list does): a first
     * try without a chat connection fails for everyone and offers "重发"; the retry reaches both users, the
     * send is kept in the history, which then opens and lists it.
     */
    @Test
    public void massSendFailsThenRetriesAndIsListed() throws Exception {
        standIns.login();
        XMPPConnection b = other();
        XMPPConnection c = connect(THIRD, "pwC");
        PacketCollector inboxB = b.createPacketCollector(new PacketTypeFilter(Message.class));
        PacketCollector inboxC = c.createPacketCollector(new PacketTypeFilter(Message.class));
        java.util.ArrayList<String> jids = new java.util.ArrayList<>();
        jids.add(OTHER + "@127.0.0.1");
        jids.add(THIRD + "@127.0.0.1");

        Navigator.goMassSend(jids);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ActionbarActivity> controller = Robolectric.buildActivity(ActionbarActivity.class, intent).setup();
        ActionbarActivity activity = controller.get();
        assertEquals("消息将发送给2位好友", ((TextView) activity.findViewById(com.fensaro.jf.mobile.R.id.tv_sub_title)).getText().toString());

        // empty text is refused
        activity.findViewById(com.fensaro.jf.mobile.R.id.send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        IMManager.getInstance().stop();
        ((TextView) activity.findViewById(com.fensaro.jf.mobile.R.id.left_inputview)).setText("周五开会");
        activity.findViewById(com.fensaro.jf.mobile.R.id.send).performClick();
        // every copy failed: the retry dialog shows
        StandIn.waitFor(
                () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                        && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("消息未发送成功，是否重发？", shadowOf(dialog).getMessage().toString());
        assertEquals("重发", dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());

        standIns.login();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(nextFromMe(inboxB, "周五开会"));
        assertNotNull(nextFromMe(inboxC, "周五开会"));
        // sent: the screen closes
        StandIn.waitFor(activity::isFinishing);
        assertNotNull(ConversationManager.getInstance().getIndex().get(ConversationManager.MASS_SEND_HELPER));

        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fensaro.jf.im.fragment.chat.MassSendListFragment", list.getStringExtra("class"));
        ActionbarActivity history = Robolectric.buildActivity(ActionbarActivity.class, list).setup().get();
        ListView rows = (ListView) history.findViewById(com.fensaro.jf.mobile.R.id.lv_list);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("周五开会", ((TextView) row.findViewById(com.fensaro.jf.mobile.R.id.mass_send_content)).getText().toString());
        assertTrue(((TextView) row.findViewById(com.fensaro.jf.mobile.R.id.mass_send_receivers)).getText().toString().startsWith("2位收件人"));
        controller.pause().stop().destroy();
        b.disconnect();
        c.disconnect();
    }

    /**
     * A group chat with two other users, made on the chat stand-in: typing "@" opens the member picker for
     * this room (code 6), the picked member goes into the text as a mention, and the sent message carries
     * the mentioned jid in its notice; a member's message to the room shows in the open chat.
     */
    @Test
    public void groupChatWithMention() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        String bJid = OTHER + "@127.0.0.1";
        String cJid = THIRD + "@127.0.0.1";
        XMPPConnection b = other();
        PacketCollector inboxB = b.createPacketCollector(new PacketTypeFilter(Message.class));
        com.fensaro.jf.mobile.model.Groupchat g = new com.fensaro.jf.mobile.model.Groupchat();
        g.setMaxusers(100);
        g.setChatMemberJids(java.util.Arrays.asList(me, bJid, cJid));
        g.setMembersOnly("1");
        g.setOwner(me);
        g.setStatus("1");
        g.setSubject("项目讨论");
        g.setType("1");
        for (String[] m : new String[][]{{me, "我"}, {bJid, "老王"}, {cJid, "小李"}}) {
            com.fensaro.jf.mobile.model.GroupchatMember member = new com.fensaro.jf.mobile.model.GroupchatMember();
            member.setUserJid(m[0]);
            member.setNickname(m[1]);
            g.getChatMembers().add(member);
        }
        IMManager.getInstance().createGroupchat(g);
        String room = g.getName();

        ActivityController<ChatActivity> controller = open(com.fensaro.jf.im.fragment.chat.GroupchatFragment.class, room);
        BaseChatFragment chat = chatOf(controller.get());
        assertEquals("项目讨论", controller.get().getActionBar().getTitle().toString());

        // "@" typed: the member picker of this room opens
        chat.inputEditText.getText().insert(0, "@");
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(pick);
        assertEquals(com.fensaro.jf.im.fragment.chat.ChooseAtContactFragment.class.getName(), pick.getStringExtra("class"));
        assertEquals(room, pick.getStringExtra("roomJid"));
        assertEquals("code 6 (the fragment's own code in the low bits)", 6, shadowOf(controller.get()).getNextStartedActivityForResult().requestCode & 0xffff);

        // the picker lists the other members; picking one returns name and jid
        ActionbarActivity picker = Robolectric.buildActivity(ActionbarActivity.class, pick).setup().get();
        ListView members = (ListView) picker.findViewById(com.fensaro.jf.mobile.R.id.chatMemberList);
        assertEquals("the others, not oneself", 2, members.getAdapter().getCount());
        members.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("老王", picked.getStringExtra("username"));
        assertEquals(bJid, picked.getStringExtra("userJid"));

        // the picked member comes back: "@" + name becomes the mention, then the text goes on
        chat.onActivityResult(6, Activity.RESULT_OK, picked);
        chat.inputEditText.append("看一下");
        assertEquals("@老王 看一下", chat.inputEditText.getText().toString());
        assertEquals(bJid, chat.inputEditText.getUserIdString());
        controller.get().findViewById(R.id.btn_chat_send).performClick();
        Message got;
        do { // a group message comes from the room
            got = (Message) inboxB.nextResult(5000);
        } while (got != null && !"@老王 看一下".equals(got.getBody()));
        assertNotNull("the member gets the group message", got);
        assertTrue("the mention travels with it", got.getSubject() != null && got.getSubject().contains(bJid));
        assertEquals("a message's @-list leaves the room's subject", "项目讨论", standIns.xmpp.roomState(room).get("subject"));

        // a member's message to the room shows in the open chat
        Message hi = new Message(room, Message.Type.groupchat);
        hi.setBody("收到，马上看");
        b.sendPacket(hi);
        StandIn.waitFor(() -> shows(chat, "收到，马上看"));
        controller.pause().stop().destroy();
        b.disconnect();
    }

    /**
     * A subscription's articles shown as a chat: titled with the subscription's name, its detail item opens
     * the subscription's page, and deleting this subscription closes the screen (another one's does not).
     */
    @Test
    public void subscriptionArticles() throws Exception {
        // the user follows subscription 42 on the server; the login's sync brings it
        com.google.gson.JsonObject a = new com.google.gson.JsonObject();
        a.addProperty("sid", 42);
        a.addProperty("subscribeName", "行业快讯");
        standIns.store.add("old.subscribes", a);
        com.google.gson.JsonObject followed = new com.google.gson.JsonObject();
        followed.addProperty("sid", "42");
        followed.addProperty("user", OldStandIns.USER);
        standIns.store.add("old.subscribed", followed);
        standIns.login();
        StandIn.waitFor(() -> com.fensaro.jf.mobile.manager.SubscribeManager.getInstance().loadSubscribe(42L) != null);
        com.fensaro.jf.mobile.model.Subscribe sub = com.fensaro.jf.mobile.manager.SubscribeManager.getInstance().loadSubscribe(42L);
        String room = com.fensaro.jf.mobile.model.Subscribe.toFromId(42L);

        ActivityController<ChatActivity> controller = open(com.fensaro.jf.im.fragment.chat.SubscribeArticlesListFragment.class, room);
        BaseChatFragment chat = chatOf(controller.get());
        assertEquals("行业快讯", controller.get().getActionBar().getTitle().toString());

        chat.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_chat_detail));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fensaro.jf.mobile.activity.SubscribeDetailActivity", detail.getComponent().getClassName());
        assertEquals(42L, detail.getLongExtra("sid", 0));

        com.fensaro.jf.mobile.model.Subscribe other = new com.fensaro.jf.mobile.model.Subscribe();
        other.setSid(43L);
        de.greenrobot.event.EventBus.getDefault().post(new unnamed.SubscribeUpdateEvent(other, "delete_subscribe"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse("another subscription's removal leaves it open", controller.get().isFinishing());
        de.greenrobot.event.EventBus.getDefault().post(new unnamed.SubscribeUpdateEvent(sub, "delete_subscribe"));
        StandIn.waitFor(() -> controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
