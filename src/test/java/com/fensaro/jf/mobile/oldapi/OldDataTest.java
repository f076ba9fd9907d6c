/*
 * Checks the lower layers without any server. It covers greenDAO entity round trips through the
 * DaoSession held by KeyValueStore, and UIMessage.from choosing a message class from a message's
 * data. It also covers ConnectionManager's reconnect wait schedule, and ConnectionStateEvent.parse
 * mapping connection exceptions to states that tell whether to log out or reconnect.
 */
package com.fensaro.jf.mobile.oldapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fensaro.jf.mobile.manager.ConnectionManager;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.ContactDao;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.DaoSession;
import com.fensaro.jf.mobile.model.Favorite;
import com.fensaro.jf.mobile.model.message.FileMessage;
import com.fensaro.jf.mobile.model.message.ImageMessage;
import com.fensaro.jf.mobile.model.message.TextMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.fensaro.jf.mobile.model.message.UnknownMessage;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.ConnectionStateEvent;
import unnamed.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class OldDataTest {

    /** Entities go through the DaoSession into SQLite and come back by their Properties. */
    @Test
    public void daoRoundTripThroughDaoSession() {
        DaoSession session = KeyValueStore.getInstance().getDaoSession();
        Contact c = new Contact("zhang@127.0.0.1");
        c.setNickname("老张");
        c.setPersonId(42L);
        c.setRelation(Contact.RELATION_MUTUAL);
        session.getContactDao().insertOrReplace(c);

        // Both conditions must match, so exactly one row comes back. Its display name falls back
        // to the nickname, and RELATION_MUTUAL makes it count as the user's contact.
        List<Contact> mine = session.getContactDao().queryBuilder()
                .where(ContactDao.Properties.PersonId.eq(42L), ContactDao.Properties.Relation.eq(Contact.RELATION_MUTUAL)).list();
        assertEquals(1, mine.size());
        assertEquals("老张", mine.get(0).getDisplayName());
        assertTrue(mine.get(0).isMyContact());

        Favorite f = new Favorite("f-1");
        f.setType("2");
        f.setUrl("https://example.org/a");
        f.setStatus(Favorite.STATUS_UN_SYNC);
        session.getFavoriteDao().insertOrReplace(f);
        assertEquals("2", session.getFavoriteDao().load("f-1").getType());

        Conversation conv = new Conversation("_jf_task");
        conv.setFixSortKey(30L);
        session.getConversationDao().insertOrReplace(conv);
        // clear() empties the session's identity cache, so the next load reads the row back from
        // SQLite instead of handing back the inserted object.
        session.clear();
        assertEquals(30L, session.getConversationDao().load("_jf_task").getFixSortKey());
    }

    @Test
    public void uiMessageFromPicksTheKind() {
        // Plain text gives a TextMessage, a jf-img tag an ImageMessage, a jf-cmd with action
        // "file" a FileMessage, and an unrecognised action an UnknownMessage.
        assertTrue(UIMessage.from(msg("你好")) instanceof TextMessage);
        assertTrue(UIMessage.from(msg("<jf-img src=\"abc\" alt=\"\" />")) instanceof ImageMessage);
        assertTrue(UIMessage.from(msg("<jf-cmd action=\"file\" name=\"a.pdf\" fileid=\"9\" size=\"10\"></jf-cmd>")) instanceof FileMessage);
        assertTrue(UIMessage.from(msg("<jf-cmd action=\"nothingKnown\"></jf-cmd>")) instanceof UnknownMessage);
    }

    /**
     * Uses a fixed peer, time and normal status, so only the data differs between the cases.
     */
    private static ChatMsg msg(String data) {
        ChatMsg m = new ChatMsg();
        m.setRoom("li@127.0.0.1");
        m.setSender("li@127.0.0.1");
        m.setChatTime(1000L);
        m.setStatus(UIMessage.STATUS_NOMRAL);
        m.setData(data);
        return m;
    }

    /** Reconnect waits grow with the retry count: 5 s up to 3, 10 s up to 5, 30 s up to 10, then 60 s. */
    @Test
    public void reconnectBackOff() {
        // Checks the boundaries: retry 3 still waits 5000 ms and 4 waits 10000 ms; 10 is the last
        // 30000 ms and 11 the first 60000 ms.
        ConnectionManager m = new ConnectionManager();
        assertEquals(5000, m.nextWaitTime(0));
        assertEquals(5000, m.nextWaitTime(3));
        assertEquals(10000, m.nextWaitTime(4));
        assertEquals(30000, m.nextWaitTime(10));
        assertEquals(60000, m.nextWaitTime(11));
    }

    /** A stream conflict (same account logged in elsewhere) logs out; other failures reconnect. */
    @Test
    public void connectionErrorsDecideReconnectOrLogout() {
        // A StreamError with condition "conflict" parses to the ERROR_CONFLICT constant, and that
        // state asks for logout.
        ConnectionStateEvent conflict = ConnectionStateEvent.parse(new XMPPException(new StreamError("conflict")));
        assertEquals(ConnectionStateEvent.ERROR_CONFLICT, conflict);
        assertTrue(conflict.shouldLogout());
        // An IOException parses to a state that asks for reconnecting. An XMPPException whose
        // message reports a SASL failure parses to ERROR_AUTH.
        ConnectionStateEvent network = ConnectionStateEvent.parse(new java.io.IOException("Connection refused"));
        assertTrue(network.shouldConnection());
        assertEquals(ConnectionStateEvent.ERROR_AUTH, ConnectionStateEvent.parse(new XMPPException("SASL authentication failed")));
    }
}
