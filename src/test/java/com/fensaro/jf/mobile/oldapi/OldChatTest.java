/*
 * Runs two chats between user A, logged in through the app's own managers by loginAsA, and a
 * second account connected through a plain Smack client by connect. Messages the app receives are
 * found by polling ChatMsgDao and ConversationManager's index. Messages the app sends are caught
 * by the other client's packet collector, which skips packets that are not from A. Each test uses
 * its own second account, and at the end it disconnects that client and stops IMManager.
 */
package com.fensaro.jf.mobile.oldapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.ChatMsgDao;
import com.fensaro.jf.mobile.model.User;
import com.fensaro.jf.mobile.model.message.TextMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.ForwardManager;
import unnamed.KeyValueStore;
import unnamed.MessageSentEvent;

/**
 * A chat between the app's user (logged in through JSecurityManager and IMManager) and another user on
 * the chat stand-in: a received message is stored and shows in the conversation list; a sent one is
 * delivered and marked sent when the server's receipt comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class OldChatTest extends WithOldStandIns {

    @BeforeClass
    public static void accounts() {
        // Three accounts are made once for the class: 13922223333 is the app's user A, and the
        // other two are the second parties of the receive test and the forward test.
        standIns.store.createAccount("13922223333", null, "pwA");
        standIns.store.createAccount("13933334444", null, "pwB");
        standIns.store.createAccount("13944445555", null, "pwC");
    }

    @Test
    public void receiveAndSendAChatMessage() throws Exception {
        String myJid = loginAsA();
        XMPPConnection other = connect("13933334444", "pwB", "test");
        PacketCollector inbox = other.createPacketCollector(new PacketTypeFilter(Message.class));
        String otherJid = "13933334444@127.0.0.1";

        Message hello = new Message(myJid, Message.Type.chat);
        hello.setBody("你好");
        other.sendPacket(hello);

        ChatMsgDao dao = KeyValueStore.getInstance().getDaoSession().getChatMsgDao();
        // Polls the store until the incoming text is saved with the other user's jid as its room;
        // the stored message must also have been given a serial number.
        ChatMsg received = waitFor(dao, otherJid, "你好");
        assertNotNull("received message stored", received);
        assertNotNull(received.getSerialNumber());
        // The conversation entry can appear after the message is stored, so the index is polled up
        // to 50 times 100 ms apart. One received message gives an unread count of 1.
        for (int i = 0; i < 50 && ConversationManager.getInstance().getIndex().get(otherJid) == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, ConversationManager.getInstance().getIndex().get(otherJid).getUnReadCount().intValue());

        TextMessage reply = new TextMessage();
        reply.setRoom(otherJid);
        reply.setText("收到");
        // The reply is sent by posting MessageSentEvent on the default EventBus, with the other
        // user's jid as the room.
        EventBus.getDefault().post(new MessageSentEvent(reply));

        // nextResult waits up to 5000 ms per packet and returns null when none comes, which ends
        // the loop and fails the assert below.
        Message got;
        do { // skip the server's receipt for the other user's own message
            got = (Message) inbox.nextResult(5000);
        } while (got != null && !got.getFrom().startsWith(myJid));
        assertNotNull("the other user gets the reply", got);
        assertTrue(got.getBody().contains("收到"));
        ChatMsg sent = null;
        // Makes up to 50 polls, 100 ms apart, for a row in this room sent by A, stopping early
        // once its status is STATUS_NOMRAL. The last row seen is kept for the asserts.
        for (int i = 0; i < 50; i++) {
            List<ChatMsg> mine = dao.queryBuilder().where(ChatMsgDao.Properties.Room.eq(otherJid), ChatMsgDao.Properties.Sender.eq(myJid)).list();
            sent = mine.isEmpty() ? null : mine.get(0);
            if (sent != null && UIMessage.STATUS_NOMRAL.equals(sent.getStatus())) {
                break;
            }
            Thread.sleep(100);
        }
        assertNotNull(sent);
        assertEquals("the server's receipt marks the reply sent", UIMessage.STATUS_NOMRAL, sent.getStatus());
        other.disconnect();
        IMManager.getInstance().stop();
    }

    /** A message forwarded to a chosen conversation (ForwardManager with a target) reaches that user; the listener hears of it. */
    @Test
    public void forwardToAConversation() throws Exception {
        String myJid = loginAsA();
        XMPPConnection other = connect("13944445555", "pwC", "test2");
        PacketCollector inbox = other.createPacketCollector(new PacketTypeFilter(Message.class));
        String otherJid = "13944445555@127.0.0.1";

        // createChatItem makes the conversation for the other user, which is both the forward
        // target and what the listener must report.
        Conversation target = ConversationManager.getInstance().createChatItem(otherJid);
        final Conversation[] heard = new Conversation[1];
        TextMessage favorite = new TextMessage();
        favorite.setText("转发的收藏");
        // ForwardManager is given null as its first argument plus the target conversation, and the
        // listener records the conversation the message went to.
        ForwardManager.getInstance(null, target).setListener(new ForwardManager.Listener() {
            @Override
            public void onForwarded(Conversation to, UIMessage message) {
                heard[0] = to;
            }
        }).forward(favorite);

        // The listener has already been called when forward returns, since this check follows it
        // directly.
        assertEquals(target, heard[0]);
        Message got;
        do {
            got = (Message) inbox.nextResult(5000);
        } while (got != null && !got.getFrom().startsWith(myJid));
        assertNotNull("the chosen user gets the forwarded message", got);
        assertTrue(got.getBody().contains("转发的收藏"));
        other.disconnect();
        IMManager.getInstance().stop();
    }

    /** The app's user A logged in through JSecurityManager and IMManager; returns A's jid. */
    private static String loginAsA() throws Exception {
        User me = new User();
        me.setUserId("13922223333");
        me.setPassword("pwA");
        // The account info request comes before the IM login, and the jid is read from
        // JSecurityManager after both.
        JSecurityManager.getInstance().requestMasterAccountInfo(me);
        IMManager.getInstance().login(me);
        return JSecurityManager.getCurrentLoginUser().getJid();
    }

    /** Another user on the chat stand-in, connected with a plain Smack client. */
    private static XMPPConnection connect(String user, String password, String resource) throws Exception {
        ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", standIns.xmpp.port());
        cc.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection c = new XMPPConnection(cc);
        c.connect();
        c.login(user, password, resource);
        return c;
    }

    /**
     * Polls ChatMsgDao up to 50 times, 100 ms apart (about 5 seconds), for a message with the
     * given room and data. Returns the first match, or null if none is found.
     */
    private static ChatMsg waitFor(ChatMsgDao dao, String room, String data) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            List<ChatMsg> list = dao.queryBuilder().where(ChatMsgDao.Properties.Room.eq(room), ChatMsgDao.Properties.Data.eq(data)).list();
            if (!list.isEmpty()) {
                return list.get(0);
            }
            Thread.sleep(100);
        }
        return null;
    }
}
