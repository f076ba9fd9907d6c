package com.fensaro.jf.mobile.chat;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fensaro.jf.im.activity.ChatActivity;
import com.fensaro.jf.im.fragment.SymposiumControlFragment;
import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;
import com.fensaro.jf.im.fragment.share.ShareDocumentListFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.model.message.TextMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;
import com.jess.ui.TwoWayGridView;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import unnamed.Navigator;


/**
 * The meeting chat (SymposiumChatFragment, a group chat of type "2") opened by its chat URL into
 * ChatActivity, with a second user of the chat stand-in: the meeting's head counts its people,
 * text goes to the other member, the control button opens meeting control, quitting there
 * (IMManager.quitGroupchat) closes the chat; sharing a document waits for the audio/video connection; when
 * the owner ends the meeting the chat shows it ended and offers its detail; home closes the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingChatTest extends WithOldStandIns {

    private static final String OTHER = "13977770002";
    private static int rooms;

    @BeforeClass
    public static void seed() {
        standIns.store.createAccount(OTHER, null, "pwB");
    }

    @AfterClass
    public static void logOut() {
        IMManager.getInstance().stop();
    }

    private static String meeting(String status, String owner, String... members) throws Exception {
        return MeetingControlTest.addMeeting(standIns, "chatmeeting" + (++rooms) + "@conference.127.0.0.1", status, owner, 10, members);
    }

    /** An open meeting with the AV room its chat enters (version 2, room_open_id), loaded; the microphone allowed. */
    static String avMeeting(OldStandIns standIns, String name, String owner, String... members) throws Exception {
        MeetingControlTest.storeMeeting(standIns, name, "1", owner, 10, members);
        standIns.store.find("old.rooms", "name", name).addProperty("x", "{\"version\":2,\"room_open_id\":\"" + (8100 + ++rooms) + "\"}");
        GroupchatManager.getInstance().requestGroupchatDetail(name);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return name;
    }

    /** The meeting's chat as the program opens it (its chat URL into ChatActivity). */
    private static ChatActivity open(String room) {
        ChatActivity page = ChatRoute.open(room).get();
        assertTrue(ChatRoute.chatOf(page) instanceof SymposiumChatFragment);
        return page;
    }

    private static SymposiumChatFragment meetingOf(ChatActivity activity) {
        return ChatRoute.chatOf(activity);
    }

    @Test
    public void memberTalksOpensControlAndQuits() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        String otherJid = OTHER + "@127.0.0.1";
        String room = meeting("1", otherJid, otherJid, me);
        ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", standIns.xmpp.port());
        cc.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection other = new XMPPConnection(cc);
        other.connect();
        other.login(OTHER, "pwB", "chat");
        PacketCollector inbox = other.createPacketCollector(new PacketTypeFilter(Message.class));
        Presence join = new Presence(Presence.Type.available);
        join.setTo(room + "/" + OTHER);
        other.sendPacket(join);
        StandIn.waitFor(() -> standIns.xmpp.roomState(room) != null
                && ((java.util.List<?>) standIns.xmpp.roomState(room).get("members")).contains(otherJid));

        ChatActivity page = open(room);
        SymposiumChatFragment chat = meetingOf(page);
        String head = ((TextView) page.findViewById(R.id.title_big)).getText().toString();
        assertTrue(head, head.matches("共\\d+人"));

        // text goes to the other member through the room
        chat.inputEditText.setText("开始吧");
        page.findViewById(R.id.btn_chat_send).performClick();
        Message got;
        do {
            got = (Message) inbox.nextResult(5000);
        } while (got != null && !"开始吧".equals(got.getBody()));
        assertNotNull("the member gets the meeting message", got);

        // the control button opens meeting control for this room; a member quits there
        page.findViewById(R.id.btn_meeting_control).performClick();
        Intent control = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SymposiumControlFragment.class.getName(), control.getStringExtra("class"));
        assertEquals(room, control.getStringExtra("room"));
        ActionbarActivity controlPage = Robolectric.buildActivity(ActionbarActivity.class, control).setup().get();
        controlPage.findViewById(R.id.txt_actionClose).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确认要退出会议？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the quit meeting closes its chat
        StandIn.waitFor(page::isFinishing);
        assertEquals("退出会议", ShadowToast.getTextOfLatestToast());
        assertTrue("no longer a member on the chat server", !((java.util.List<?>) standIns.xmpp.roomState(room).get("members")).contains(me));
        other.disconnect();
    }

    /** Text goes both ways in the meeting chat (members as the meeting lists them): the other member's shows, the user's own is marked sent. */
    @Test
    public void textBothWays() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        String otherJid = OTHER + "@127.0.0.1";
        String room = meeting("1", me, me, otherJid);
        XMPPConnection other = SharePickersTest.connect(OTHER, "pwB", "talk");
        ChatActivity page = open(room);
        SymposiumChatFragment chat = meetingOf(page);

        chat.inputEditText.setText("我先说");
        page.findViewById(R.id.btn_chat_send).performClick();
        // the user's own text is marked sent
        StandIn.waitFor(() -> {
            UIMessage last = chat.getAdapter().getLast();
            return last instanceof TextMessage && "我先说".equals(((TextMessage) last).getText()) && UIMessage.STATUS_NOMRAL.equals(last.getStatus());
        });

        Message said = new Message(room, Message.Type.groupchat);
        said.setBody("我来补充");
        other.sendPacket(said);
        // the other member's text shows
        StandIn.waitFor(() -> {
            UIMessage last = chat.getAdapter().getLast();
            return last instanceof TextMessage && "我来补充".equals(((TextMessage) last).getText()) && otherJid.equals(last.getSender());
        });
        other.disconnect();
    }

    /** In the meeting's AV room on a 4G network: the video button warns, and "仍使用视频" switches the camera on. */
    @Test
    public void cameraOnAfterMobileNetworkWarning() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        String room = avMeeting(standIns, "chatmeeting" + (++rooms) + "@conference.127.0.0.1", me, OTHER + "@127.0.0.1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        ChatActivity page = open(room);
        StandIn.waitFor(() -> SymposiumManager.getInstance().isJoinIn(room));

        page.findViewById(R.id.ib_meeting_detail_toggle_video).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前为3G/4G网络，建议使用音频通话", shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the camera is on
        StandIn.waitFor(() -> SymposiumManager.getInstance().isCameraEnable());
        SymposiumManager.getInstance().exitRoom(room);
        StandIn.waitFor(() -> !SymposiumManager.getInstance().isJoinIn());
    }

    /** + in the meeting chat shows the chat menu with 文档演示, which opens the files to share in the meeting. */
    @Test
    public void plusShowsMenuWithDocumentShare() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        String room = avMeeting(standIns, "chatmeeting" + (++rooms) + "@conference.127.0.0.1", me, me, OTHER + "@127.0.0.1");
        ActivityController<ChatActivity> chat = ChatRoute.open(room);
        ChatActivity page = chat.get();
        StandIn.waitFor(() -> SymposiumManager.getInstance().isJoinIn(room));
        page.findViewById(R.id.btn_chat_multimedia).performClick();
        StandIn.waitFor(() -> page.findViewById(R.id.grid_chat_menu).isShown());
        TwoWayGridView grid = (TwoWayGridView) page.findViewById(R.id.grid_chat_menu);
        String[] labels = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString();
        }
        assertEquals(Arrays.asList("图片", "收藏", "文件", "文档演示"), Arrays.asList(labels));
        grid.getAdapter().getView(3, null, grid).performClick();
        Intent files = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareDocumentListFragment.class.getName(), files.getStringExtra("class"));
        assertEquals(room, files.getStringExtra("room"));
        // the closed chat leaves the room
        chat.pause().stop().destroy();
        StandIn.waitFor(() -> !SymposiumManager.getInstance().isJoinIn());
    }

    /** Hold-to-talk chosen again while the room 重新连接 asked for is still being entered leaves it, and nothing fails. */
    @Test
    public void voiceModeWhileEnteringLeavesTheRoom() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        String room = avMeeting(standIns, "chatmeeting" + (++rooms) + "@conference.127.0.0.1", me, me, OTHER + "@127.0.0.1");
        ActivityController<ChatActivity> chat = ChatRoute.open(room);
        ChatActivity page = chat.get();
        StandIn.waitFor(() -> SymposiumManager.getInstance().isJoinIn(room));
        page.findViewById(R.id.btn_chat_voice).performClick();
        StandIn.waitFor(() -> !SymposiumManager.getInstance().isJoinIn());

        assertTrue(shadowOf(page).clickMenuItem(R.id.chat_detail));
        assertTrue("entering", SymposiumManager.getInstance().isJoinIn(room));
        page.findViewById(R.id.btn_chat_voice).performClick();
        // left without the entry being reported after the exit
        StandIn.waitFor(() -> !SymposiumManager.getInstance().isJoinIn());
        chat.pause().stop().destroy();
    }

    @Test
    public void ownerEndsMeetingThenDetailAndClose() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        String room = meeting("1", me, me, OTHER + "@127.0.0.1");
        ChatActivity page = open(room);

        // sharing a document needs the meeting's audio/video connection first
        meetingOf(page).toShareFile();
        android.app.Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("音视频连接失败，请点击右上角的“重新连接”，成功连接后可发起文档演示",
                ((TextView) hint.findViewById(R.id.common_dialog_cotent)).getText().toString());

        // the owner ends the meeting from meeting control: the chat shows it ended
        page.findViewById(R.id.btn_meeting_control).performClick();
        Intent control = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActionbarActivity controlPage = Robolectric.buildActivity(ActionbarActivity.class, control).setup().get();
        controlPage.findViewById(R.id.txt_actionClose).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确认要结束会议？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView head = (TextView) page.findViewById(R.id.title_big);
        StandIn.waitFor(() -> head.getText().toString().startsWith("会议已结束，"));
        int people = GroupchatManager.getInstance().getGroupchat(room).getChatMembers().size() + 1;
        assertEquals("会议已结束，" + people + "人参会", head.getText().toString());
        // the message area the meeting shows and hides (full screen) holds the message list
        View messages = page.findViewById(R.id.msg_list_view);
        assertEquals(View.VISIBLE, messages.getVisibility());
        assertNotNull(messages.findViewById(R.id.message_list_view));

        // the menu item of an ended meeting opens its detail; home closes the chat
        assertTrue(shadowOf(page).clickMenuItem(R.id.chat_detail));
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals("com.fensaro.jf.im.fragment.chatdetail.SymposiumDetailFragment", detail.getStringExtra("class"));
        assertEquals(room, detail.getStringExtra("room"));
        assertTrue(shadowOf(page).clickMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
    }

    /**
     * ChatActivity's own rules: a URL without a room closes it with a hint; a meeting known only to the
     * server is fetched and then shown as a meeting chat; a room the server doesn't know closes it.
     */
    @Test
    public void chatActivityRoomRules() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        assertTrue(Navigator.go(Navigator.createJFURL(IMManager.COMPONENTURL, "title", "无人")));
        Intent noRoom = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(ChatActivity.class, noRoom).setup().get().isFinishing());
        assertEquals("未指定聊天对象", ShadowToast.getTextOfLatestToast());

        String fetched = "chatmeeting" + (++rooms) + "@conference.127.0.0.1";
        MeetingControlTest.storeMeeting(standIns, fetched, "1", me, 10, me);
        ChatActivity page = ChatRoute.open(fetched).get();
        // shown once fetched
        StandIn.waitFor(() -> ChatRoute.chatOf(page) instanceof SymposiumChatFragment);

        ChatActivity unknown = ChatRoute.open("nosuchroom@conference.127.0.0.1").get();
        StandIn.waitFor(unknown::isFinishing);
        assertEquals("该群聊不存在", ShadowToast.getTextOfLatestToast());
    }
}
