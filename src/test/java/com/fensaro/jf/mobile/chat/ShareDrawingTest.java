/*
 * Drives the meeting document share over the chat server that standIns provides, in three ways. In
 * one, the other member's own XMPP connection sends a documentList and the user's meeting chat
 * must build one page from it. In another, the user shares from the chat's share action through
 * the file picker, then draws pen and eraser strokes on the shown page. In the last, track and
 * eraser IQs are sent through SymposiumManager, and the DocumentShareEvents that the program's
 * IqPacketListener posts are read back. Each test waits for a room membership before sending, and
 * ends with the other connection closed and no room joined.
 */
package com.fensaro.jf.mobile.chat;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fensaro.jf.im.activity.ChatActivity;
import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;
import com.fensaro.jf.im.fragment.share.ShareFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;
import com.fensaro.jf.mobile.model.ShareFile;
import com.fensaro.jf.mobile.model.SharePoint;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import unnamed.AppConfig;
import unnamed.AppInitIQ;
import unnamed.DocumentShareEvent;
import unnamed.IqPacketListener;
import unnamed.KeyValueStore;

/**
 * A shared document's drawing in a meeting: a pen stroke and an eraser sent by the sharer's app (as ShareView
 * sends them) reach the room's other member, whose app (the program's IqPacketListener on that member's
 * connection) turns them into the track and eraser DocumentShareEvents the share page draws from.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDrawingTest extends WithOldStandIns {

    /**
     * Account number the other member logs in with; seed() creates it with the password pwD that
     * every connect call here uses.
     */
    private static final String OTHER = "13977770004";
    /**
     * onEvent may add to this list on the thread that posts the event while next() polls it from
     * the test thread, so a copy-on-write list lets both touch it without locking; events keep
     * their arrival order, which next() relies on.
     */
    private final List<DocumentShareEvent> got = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void seed() {
        standIns.store.createAccount(OTHER, null, "pwD");
    }

    @AfterClass
    public static void logOut() {
        IMManager.getInstance().stop();
    }

    /**
     * EventBus finds this method by its onEvent name, so nothing here calls it; it only receives
     * while strokeAndEraserReachTheOtherMember has this instance registered.
     */
    @SuppressWarnings("unused")
    public void onEvent(DocumentShareEvent event) {
        got.add(event);
    }

    /**
     * Blocks in StandIn.waitFor until more than index events have arrived, then returns the one at
     * that position: next(1) waits for a size of at least 2 and returns the second event.
     */
    private DocumentShareEvent next(int index) throws Exception {
        StandIn.waitFor(() -> got.size() > index);
        return got.get(index);
    }

    /**
     * The other member shares a document: its document list reaches the user's meeting chat through the room,
     * the chat asks the chat server for the document's pages and shows them.
     */
    @Test
    public void sharedDocumentPagesShow() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        String otherJid = OTHER + "@127.0.0.1";
        String room = MeetingChatTest.avMeeting(standIns, "sharedmeeting@conference.127.0.0.1", otherJid, otherJid, me);
        ChatActivity page = ChatRoute.open(room).get();
        SymposiumChatFragment chat = ChatRoute.chatOf(page);
        // The document list travels through the room, so the chat is made to join it before
        // anything is sent.
        StandIn.waitFor(() -> SymposiumManager.getInstance().isJoinIn(room));

        // The page URL names a file the store holds and the api serves; the assertions below
        // expect this exact string back as the page image URL.
        String url = "http://127.0.0.1:" + standIns.api.port() + "/files/" + standIns.store.putFile("plan.pdf", "application/pdf", new byte[]{1});
        // A SET documentList from the other member: in names the room, owner the sharer's jid, and
        // the single ShareFile describes one shown page (page 1 of count 1).
        AppInitIQ list = new AppInitIQ("documentShare", "documentList");
        list.setType(IQ.Type.SET);
        list.getData().put("in", room);
        list.getData().put("receiver", "");
        list.getData().put("owner", otherJid);
        ShareFile file = new ShareFile();
        file.setName("方案.pdf");
        file.setUrl(url);
        file.setPage("1");
        file.setCount("1");
        file.setShow("true");
        list.getShareFileList().add(file);
        list.getIsDocumentShare(true);
        XMPPConnection other = SharePickersTest.connect(OTHER, "pwD", "share");
        other.sendPacket(list);

        // the document's page shows
        StandIn.waitFor(() -> SymposiumChatFragment.getPagerAdapter(chat) != null);
        assertTrue(SymposiumChatFragment.isReceiving(chat));
        assertEquals(1, SymposiumChatFragment.getPageCount(chat));
        // filePageUrls is static and holds the page URLs of the list last handled; one file of one
        // page gives just this URL.
        assertEquals(Arrays.asList(url), SymposiumChatFragment.filePageUrls);
        assertEquals(url, SymposiumChatFragment.getPagerAdapter(chat).getItem(0).getArguments().getString("imgUrl"));
        other.disconnect();
        // Leaving the room and waiting until no room is joined keeps the next test from starting
        // inside this meeting.
        SymposiumManager.getInstance().exitRoom(room);
        StandIn.waitFor(() -> !SymposiumManager.getInstance().isJoinIn());
    }

    /**
     * The user shares a file of its chats from 文档演示: the other member is told of the document, its page (the
     * renderer's page image) shows, and a pen stroke and an eraser drawn on it reach the other member.
     */
    @Test
    public void sharedFilePageDrawnOn() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        String room = MeetingChatTest.avMeeting(standIns, "penmeeting@conference.127.0.0.1", me, me, OTHER + "@127.0.0.1");
        // Only files whose extension is in this JSON list are offered for sharing, so pdf must be
        // listed for the file below.
        KeyValueStore.getInstance().updateKV("config.documentSharingFileExtensions", "[\"pdf\"]");
        SymposiumManager.getInstance().setMeetingShareFileMark(true);
        XMPPConnection other = SharePickersTest.connect(OTHER, "pwD", "pen");
        // Collects every IQ the other member receives from here on, so the documentList, track and
        // eraser commands can later be read in order by nextAv.
        PacketCollector commands = other.createPacketCollector(new PacketTypeFilter(IQ.class));
        String fileid = standIns.store.putFile("方案.pdf", "application/pdf", new byte[]{1});
        // The picker row clicked below is this file, so the test waits until IMManager holds
        // exactly one file message.
        other.sendPacket(SharePickersTest.fileMessage(me, "方案.pdf", fileid));
        StandIn.waitFor(() -> IMManager.getInstance().getFileMessages().size() == 1);
        ActivityController<ChatActivity> page = ChatRoute.open(room);
        SymposiumChatFragment chat = ChatRoute.chatOf(page.get());
        StandIn.waitFor(() -> SymposiumManager.getInstance().isJoinIn(room));

        // toShareFile starts the file picker; Robolectric only records the intent, so the next
        // lines take it and build the activity by hand.
        chat.toShareFile();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActionbarActivity files = Robolectric.buildActivity(ActionbarActivity.class, intent).setup().get();
        ListView list = (ListView) files.findViewById(R.id.im_item_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        StandIn.waitFor(files::isFinishing);
        assertTrue(OrderChatTest.nextAv(commands, "documentList").contains(AppConfig.getShareFileURL(fileid)));
        // the page shows: its image came and the page takes strokes
        ShareFragment shown = (ShareFragment) SymposiumChatFragment.getPagerAdapter(chat).getItem(0);
        // Waiting for the fragment's EventBus registration keeps the strokes below from running
        // before the page is set up.
        StandIn.waitFor(() -> EventBus.getDefault().isRegistered(shown));
        View sheet = shown.getView().findViewById(R.id.share_view);
        // the pen and the eraser of the share's tool bar
        StandIn.waitFor(() -> chat.topPopup != null && chat.topPopup.isShowing());
        View tools = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        // In pen mode the drawn stroke becomes the first entry of the page's track list, and its
        // key must appear in the track command the other member receives.
        tools.findViewById(R.id.btn_share_hands).performClick();
        draw(sheet);
        String key = shown.getShareTrackList().get(0).getKey();
        assertTrue(OrderChatTest.nextAv(commands, "track").contains(key));
        // In eraser mode the same path crosses the stroke, so the eraser command names that key
        // and the local track list ends empty.
        tools.findViewById(R.id.btn_share_eraser).performClick();
        draw(sheet);
        assertTrue(OrderChatTest.nextAv(commands, "eraser").contains(key));
        assertTrue(shown.getShareTrackList().isEmpty());
        other.disconnect();
        // Here the room is left through the page's destroy rather than exitRoom; the wait holds
        // until no room is joined.
        page.pause().stop().destroy();
        StandIn.waitFor(() -> !SymposiumManager.getInstance().isJoinIn());
    }

    /**
     * One gesture with down time 0: down at (40,60), a move to (60,80) at 10 ms, up there at 20
     * ms. Pen and eraser both use this path, so the eraser pass covers the stroke exactly.
     */
    private static void draw(View sheet) {
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 60, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 80, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 80, 0));
    }

    @Test
    public void strokeAndEraserReachTheOtherMember() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        String otherJid = OTHER + "@127.0.0.1";
        String room = MeetingControlTest.addMeeting(standIns, "drawmeeting@conference.127.0.0.1", "1", me, 10, me, otherJid);
        XMPPConnection other = SharePickersTest.connect(OTHER, "pwD", "meeting");
        // The program's own IqPacketListener runs on the other member's connection, so the
        // DocumentShareEvents it posts reach the default EventBus this test registers on.
        other.addPacketListener(new IqPacketListener(XMPPManager.getInstance(), (byte) 1), IqPacketListener.createPacketFilter());
        Presence join = new Presence(Presence.Type.available);
        join.setTo(room + "/" + OTHER);
        other.sendPacket(join);
        // The wait holds until the server's room state lists the other member, so room traffic
        // reaches its connection.
        StandIn.waitFor(() -> standIns.xmpp.roomState(room) != null
                && ((List<?>) standIns.xmpp.roomState(room).get("members")).contains(otherJid));
        // Registered only after the join, so got holds only events that follow it and index 0 is
        // the track.
        EventBus.getDefault().register(this);
        try {
            SharePoint a = new SharePoint();
            a.setX(10.5f);
            a.setY(20f);
            SharePoint b = new SharePoint();
            b.setX(30f);
            b.setY(40.25f);
            // Page 2, two points and key stroke-1; the event must give the page back as the string
            // 2 and keep the coordinates 10.5 and 40.25 exactly, hence the zero deltas.
            SymposiumManager.getInstance().sendTrackIqToServer(2, room, Arrays.asList(a, b), "stroke-1", me);
            DocumentShareEvent track = next(0);
            assertTrue(track.isTrackn());
            assertEquals(room, track.getRoomJid());
            assertEquals("2", track.getPage());
            assertEquals("stroke-1", track.getKey());
            assertEquals(2, track.getPoint().size());
            assertEquals(10.5f, track.getPoint().get(0).getX(), 0f);
            assertEquals(40.25f, track.getPoint().get(1).getY(), 0f);

            SymposiumManager.getInstance().sendEraserIqToServer(room, Arrays.asList("stroke-1"));
            DocumentShareEvent eraser = next(1);
            assertTrue(eraser.isEraser());
            assertEquals(room, eraser.getRoomJid());
            assertEquals(Arrays.asList("stroke-1"), eraser.getDeleteLists());
            // Exactly two events, so neither send came back to the sender as a third event by this
            // check.
            assertEquals("the sharer gets nothing back", 2, got.size());
        } finally {
            // Runs even when an assertion fails, so no later test feeds events into this instance
            // or meets this connection in a room.
            EventBus.getDefault().unregister(this);
            other.disconnect();
        }
    }
}
