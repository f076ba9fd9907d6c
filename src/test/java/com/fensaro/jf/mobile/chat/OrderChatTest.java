package com.fensaro.jf.mobile.chat;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.fensaro.jf.im.activity.ChatActivity;
import com.fensaro.jf.im.fragment.chat.OrderChatFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.GuideActivity;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jess.ui.TwoWayGridView;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.KeyValueStore;
import unnamed.NetworkChangedEvent;

/**
 * The order chat (OrderChatFragment, a group chat of type "3" between the employer and a bidder), opened on
 * its room by its chat URL into ChatActivity, with the bidder as a second user of the chat stand-in and the AV SDK
 * stand-in: text goes to the room; the employer invites to a video interview from the "+" panel (the call
 * reaches the bidder through the chat server, the bidder's answer or refusal comes back); the panel's
 * microphone, speaker and hang-up work on the room; the bidder's side answers the call it was rung for.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderChatTest extends WithOldStandIns {

    private static final String OTHER = "13966660001";
    private static int rooms;

    @BeforeClass
    public static void seed() {
        standIns.store.createAccount(OTHER, null, "pwB");
        JsonObject bidder = new JsonObject();
        bidder.addProperty("jid", OTHER + "@127.0.0.1");
        bidder.addProperty("personId", 601);
        bidder.addProperty("personName", "孙工");
        bidder.addProperty("relation", 0);
        bidder.addProperty("user", OldStandIns.USER);
        standIns.store.add("old.contacts", bidder);
    }

    @AfterClass
    public static void logOut() {
        IMManager.getInstance().stop();
    }

    private static String jid(String user) {
        return user + "@127.0.0.1";
    }

    /** Video interviews are switched on for the user (the config the app syncs). */
    private static void interviewsOn() {
        JsonObject funSwitch = new JsonObject();
        funSwitch.addProperty("interview", "true");
        KeyValueStore.getInstance().updateKV("config.funSwitch", funSwitch.toString());
    }

    /** An order room on the API stand-in (employer owns it, bidder named in x with the AV room id), loaded, joined by both. */
    private static String orderRoom(String employer, String bidder, XMPPConnection other) throws Exception {
        String name = "orderchat" + (++rooms) + "@conference.127.0.0.1";
        JsonObject room = new JsonObject();
        room.addProperty("name", name);
        room.addProperty("subject", "官网改版");
        room.addProperty("owner", employer);
        room.addProperty("type", "3");
        room.addProperty("status", "1");
        room.addProperty("updateTime", System.currentTimeMillis());
        JsonObject x = new JsonObject();
        x.addProperty("bider", bidder);
        x.addProperty("bookid", "book-" + rooms);
        x.addProperty("room_open_id", String.valueOf(7000 + rooms));
        room.addProperty("x", x.toString());
        JsonArray members = new JsonArray();
        members.add(employer);
        members.add(bidder);
        room.add("members", members);
        standIns.store.add("old.rooms", room);
        GroupchatManager.getInstance().requestGroupchatDetail(name);
        StandIn.waitFor(() -> GroupchatManager.getInstance().getGroupchat(name) != null);
        XMPPManager.getInstance().join(name);
        new MultiUserChat(other, name).join("b");
        StandIn.waitFor(() -> ((List<?>) standIns.xmpp.roomState(name).get("members")).size() == 2);
        return name;
    }

    private static XMPPConnection other() throws Exception {
        ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", standIns.xmpp.port());
        cc.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection c = new XMPPConnection(cc);
        c.connect();
        c.login(OTHER, "pwB", "chat");
        return c;
    }

    private final List<ActivityController<ChatActivity>> opened = new ArrayList<>();
    private XMPPConnection b;

    /** Pages closed, the AV room left and the other user gone after each test. */
    @After
    public void cleanUp() throws Exception {
        for (ActivityController<ChatActivity> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
        String joined = SymposiumManager.getInstance().getCurJoinInRoom();
        if (joined != null) {
            SymposiumManager.getInstance().exitRoom(joined);
            StandIn.waitFor(() -> !SymposiumManager.getInstance().isJoinIn());
        }
        KeyValueStore.getInstance().updateKV(SymposiumManager.KEY_INTERVIEW_SESSION, "");
        if (b != null) {
            b.disconnect();
        }
    }

    /** The order chat by its chat URL into ChatActivity; optionally with the URL's "from a dialog" flag. */
    private ActivityController<ChatActivity> open(String room, String... isFromDialog) {
        ActivityController<ChatActivity> c = isFromDialog.length > 0 ? ChatRoute.open(room, null, isFromDialog[0]) : ChatRoute.open(room);
        assertTrue(chatOf(c.get()) instanceof OrderChatFragment);
        opened.add(c);
        return c;
    }

    private static OrderChatFragment chatOf(ChatActivity activity) {
        return ChatRoute.chatOf(activity);
    }

    /** The other user's av command (interview feature) on the room, as its app sends it. */
    private static void sendAv(XMPPConnection other, String room, String subAction, String session) {
        IQ iq = new IQ() {
            @Override
            public String getChildElementXML() {
                return "<cmd xmlns=\"https://www.jointforce.cn/cmd\" action=\"av\" subAction=\"" + subAction + "\">"
                        + "<data name=\"feature\">interview</data><data name=\"in\">" + room + "</data>"
                        + "<data name=\"session\">" + session + "</data></cmd>";
            }
        };
        other.sendPacket(iq);
    }

    /** The next av command of this kind that reaches the other user (from the room). */
    static String nextAv(PacketCollector inbox, String subAction) {
        for (IQ got = (IQ) inbox.nextResult(5000); got != null; got = (IQ) inbox.nextResult(5000)) {
            String xml = got.toXML();
            if (xml.contains("subAction=\"" + subAction + "\"")) {
                return xml;
            }
        }
        return null;
    }

    private static void clickLatestPositive() {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The employer invites from the "+" panel: the non-wifi prompt, the interview panel, then into the AV room. */
    private static void invite(ActivityController<ChatActivity> c, String room) throws Exception {
        TwoWayGridView grid = (TwoWayGridView) c.get().findViewById(R.id.grid_chat_menu);
        assertEquals("showInterviewDialog", grid.getAdapter().getItem(3));
        ShadowAlertDialog.reset();
        grid.getAdapter().getView(3, null, grid).performClick();
        assertEquals("当前非WIFI网络，将使用少量手机流量，是否继续？",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickLatestPositive();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.tv_suit).performClick();
        // in the interview's AV room
        StandIn.waitFor(() -> SymposiumManager.getInstance().isJoinIn(room));
    }

    @Test
    public void employerSendsInvitesAndTheBidderAnswers() throws Exception {
        standIns.login();
        interviewsOn();
        KeyValueStore.getInstance().updateKV("interview.guide.opened", "");
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        b = other();
        PacketCollector messages = b.createPacketCollector(new PacketTypeFilter(Message.class));
        PacketCollector commands = b.createPacketCollector(new PacketTypeFilter(IQ.class));
        String room = orderRoom(me, jid(OTHER), b);

        ActivityController<ChatActivity> c = open(room);
        ChatActivity page = c.get();
        OrderChatFragment chat = chatOf(page);
        // the employer's first order chat with interviews on opens the guide once
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("OrderChatFragment", guide.getStringExtra("isFrom"));
        assertEquals("true", KeyValueStore.getInstance().getV("interview.guide.opened"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.video_control_panel).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_top_notice).getVisibility());
        assertTrue(((RelativeLayout.LayoutParams) page.findViewById(R.id.message_listview).getLayoutParams()).leftMargin > 0);

        // text goes to the room and reaches the bidder
        chat.inputEditText.setText("明天上午方便面试吗");
        page.findViewById(R.id.btn_chat_send).performClick();
        Message got;
        do {
            got = (Message) messages.nextResult(5000);
        } while (got != null && !"明天上午方便面试吗".equals(got.getBody()));
        assertNotNull("the bidder gets the text", got);

        // the interview: the call carries a new session, which the bidder gets through the chat server
        invite(c, room);
        String call = nextAv(commands, "call");
        assertNotNull("the bidder is called", call);
        String session = SymposiumManager.getInstance().getCurrentInterViewSession();
        assertFalse(session.isEmpty());
        assertTrue(call.contains(session));
        assertEquals(View.VISIBLE, page.findViewById(R.id.close_small_video_btn).getVisibility());

        // the bidder answers: the call goes on with that session
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_accept_video).getVisibility());
        sendAv(b, room, "answer", session);
        StandIn.waitFor(() -> page.findViewById(R.id.btn_accept_video).getVisibility() == View.GONE);
        assertEquals(session, SymposiumManager.getInstance().getCurrentInterViewSession());

        // the panel: microphone and speaker switch on the room's audio
        boolean muted = SymposiumManager.getInstance().isMute();
        page.findViewById(R.id.toggle_audio_btn).performClick();
        assertEquals(!muted, SymposiumManager.getInstance().isMute());
        assertEquals(muted, page.findViewById(R.id.toggle_audio_icon).isSelected());
        assertEquals(muted ? View.VISIBLE : View.GONE, page.findViewById(R.id.imv_mute).getVisibility());
        boolean speaker = SymposiumManager.getInstance().isSpeaker(room);
        page.findViewById(R.id.toggle_hand_free_btn).performClick();
        assertEquals(!speaker, SymposiumManager.getInstance().isSpeaker(room));
        assertEquals(speaker ? "您关闭了扬声器" : "您打开了扬声器", ShadowToast.getTextOfLatestToast());

        // back during the call asks first; "不再提示" is kept, OK hangs up and the bidder is told
        page.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定结束视频面试吗？", ((android.widget.TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ((CheckBox) ask.findViewById(R.id.tv_ischeck)).setChecked(true);
        assertEquals("true", SymposiumManager.getInstance().getOrderChatMeetingBackMark());
        ask.findViewById(R.id.btn_ok).performClick();
        StandIn.waitFor(() -> !SymposiumManager.getInstance().isJoinIn(room));
        assertNotNull("the bidder hears the call ended", nextAv(commands, "cancelCall"));
        assertEquals("", SymposiumManager.getInstance().getCurrentInterViewSession());
        assertEquals(View.GONE, page.findViewById(R.id.close_small_video_btn).getVisibility());
        SymposiumManager.getInstance().setOrderChatMeetingBackMark(false);
    }

    /** A bidder who is on another call answers "busy": the employer is told, leaves the AV room, the session is dropped. */
    @Test
    public void busyBidder() throws Exception {
        standIns.login();
        interviewsOn();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        b = other();
        PacketCollector commands = b.createPacketCollector(new PacketTypeFilter(IQ.class));
        String room = orderRoom(me, jid(OTHER), b);
        ActivityController<ChatActivity> c = open(room);

        invite(c, room);
        assertNotNull(nextAv(commands, "call"));
        String session = SymposiumManager.getInstance().getCurrentInterViewSession();
        sendAv(b, room, "busy", session);
        StandIn.waitFor(() -> "对方正在通话中".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.waitFor(() -> !SymposiumManager.getInstance().isJoinIn(room));
        assertEquals("", SymposiumManager.getInstance().getCurrentInterViewSession());
    }

    /**
     * The bidder's side: rung for a session (the call screen keeps the session and enters the AV room, then
     * opens the chat "from the dialog"), it answers that session; the employer's finish ends it here.
     */
    @Test
    public void bidderAnswersTheCallAndTheEmployerFinishes() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        b = other();
        PacketCollector commands = b.createPacketCollector(new PacketTypeFilter(IQ.class));
        String room = orderRoom(jid(OTHER), me, b);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        KeyValueStore.getInstance().updateKV(SymposiumManager.KEY_INTERVIEW_SESSION, "session-b1");
        SymposiumManager.getInstance().joinRoom(room);

        ActivityController<ChatActivity> c = open(room, "true");
        ChatActivity page = c.get();
        TwoWayGridView grid = (TwoWayGridView) page.findViewById(R.id.grid_chat_menu);
        assertEquals("no interview entry for the bidder", 3, grid.getAdapter().getCount());
        String answer = nextAv(commands, "answer");
        assertNotNull("the employer gets the answer", answer);
        assertTrue(answer.contains("session-b1"));
        assertTrue(SymposiumManager.getInstance().isJoinIn(room));
        assertEquals(View.GONE, page.findViewById(R.id.btn_accept_video).getVisibility());

        sendAv(b, room, "finish", "session-b1");
        StandIn.waitFor(() -> !SymposiumManager.getInstance().isJoinIn(room));
        assertEquals(View.GONE, page.findViewById(R.id.pannel_accept_video).getVisibility());
        assertEquals("", SymposiumManager.getInstance().getCurrentInterViewSession());
    }

    /** A network change (here to Wi-Fi) during a running interview with no recorded drop leaves the interview going. */
    @Test
    public void networkChangeKeepsTheRunningInterview() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        b = other();
        String room = orderRoom(jid(OTHER), me, b);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        KeyValueStore.getInstance().updateKV(SymposiumManager.KEY_INTERVIEW_SESSION, "session-b2");
        SymposiumManager.getInstance().joinRoom(room);
        ActivityController<ChatActivity> c = open(room, "true");
        StandIn.waitFor(() -> SymposiumManager.getInstance().isJoinIn(room));
        chatOf(c.get()).setInterviewStartTime(room, System.currentTimeMillis());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // what DeviceManager posts for the connectivity broadcast (its receiver sits on the first test's application)
        EventBus.getDefault().post(new NetworkChangedEvent());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse("网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("session-b2", SymposiumManager.getInstance().getCurrentInterViewSession());
        assertTrue(SymposiumManager.getInstance().isJoinIn(room));
    }

    /** The interview clock: days, then hours only when not zero, minutes and seconds two digits. */
    @Test
    public void interviewDurationReads() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        b = other();
        String room = orderRoom(me, jid(OTHER), b);
        ActivityController<ChatActivity> c = open(room);
        OrderChatFragment chat = chatOf(c.get());
        Groupchat g = GroupchatManager.getInstance().getGroupchat(room);

        chat.setInterviewStartTime(room, System.currentTimeMillis() - 90061000L);
        assertEquals("面试已进行1天 1:01:01", chat.getPrettyDuration());
        chat.setInterviewStartTime(room, System.currentTimeMillis() - 86405000L);
        assertEquals("面试已进行1天 00:05", chat.getPrettyDuration());
        // not started: the clock starts now
        chat.setInterviewStartTime(room, 0);
        assertEquals("面试已进行00:00", chat.getPrettyDuration());
        assertTrue(Long.parseLong(g.getXObject().optString("interview_start_time")) > 0);
    }
}
