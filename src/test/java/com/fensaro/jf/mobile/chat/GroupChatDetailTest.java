package com.fensaro.jf.mobile.chat;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fensaro.jf.im.fragment.CreateTopicFragment;
import com.fensaro.jf.im.fragment.TextInputFragment;
import com.fensaro.jf.im.fragment.chatdetail.TopicDetailFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jess.ui.TwoWayGridView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import unnamed.ContactSelectionManager;
import unnamed.Navigator;

/**
 * Group chat details (TopicDetailFragment) opened the way the group chat opens them (Navigator.goFragment
 * with the room → ActionbarActivity), for a group whose members are users of the chat stand-in: mute and
 * pin change the conversation and the synced config; subject and notice edits, added and removed members
 * and closing reach the chat server; a member who is not the owner may not edit the notice and can quit.
 * A new group chat is made from a group's members through CreateTopicFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatDetailTest {

    private static final String OTHER = "13955550001";
    private static final String THIRD = "13955550002";
    private static OldStandIns standIns;
    private static int rooms;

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

    private static String jid(String user) {
        return user + "@127.0.0.1";
    }

    /** A topic group the API stand-in lists (owner first among the members), loaded into the app. */
    private static String seedRoom(String owner, int maxusers, String... members) throws Exception {
        String name = "topic" + (++rooms) + "@conference.127.0.0.1";
        JsonObject room = new JsonObject();
        room.addProperty("name", name);
        room.addProperty("subject", "项目群");
        room.addProperty("description", "");
        room.addProperty("owner", owner);
        room.addProperty("type", "1");
        room.addProperty("status", "1");
        room.addProperty("maxusers", maxusers);
        room.addProperty("updateTime", System.currentTimeMillis());
        JsonArray list = new JsonArray();
        for (String m : members) list.add(m);
        room.add("members", list);
        standIns.store.add("old.rooms", room);
        GroupchatManager.getInstance().requestGroupchatDetail(name);
        return name;
    }

    /** An order chat room of the owner with the bidder OTHER (bid "book-n" on "order-n"), loaded into the app; a null bid time is left out. */
    private static String seedOrderRoom(String owner, int n, String subject, String price, String bookTime) throws Exception {
        String name = "order" + n + "@conference.127.0.0.1";
        JsonObject room = new JsonObject();
        room.addProperty("name", name);
        room.addProperty("subject", subject);
        room.addProperty("owner", owner);
        room.addProperty("type", "3");
        room.addProperty("status", "1");
        room.addProperty("updateTime", System.currentTimeMillis());
        JsonObject x = new JsonObject();
        x.addProperty("bider", jid(OTHER));
        x.addProperty("bookid", "book-" + n);
        x.addProperty("orderid", "order-" + n);
        x.addProperty("price", price);
        if (bookTime != null) x.addProperty("bookTime", bookTime);
        room.addProperty("x", x.toString());
        JsonArray members = new JsonArray();
        members.add(owner);
        members.add(jid(OTHER));
        room.add("members", members);
        standIns.store.add("old.rooms", room);
        GroupchatManager.getInstance().requestGroupchatDetail(name);
        return name;
    }

    /** Pages opened by a test, closed after it (the old pages' dialogs go to the newest page still open). */
    private static final List<org.robolectric.android.controller.ActivityController<ActionbarActivity>> OPENED = new java.util.ArrayList<>();

    @After
    public void closePages() {
        for (org.robolectric.android.controller.ActivityController<ActionbarActivity> c : OPENED) {
            c.pause().stop().destroy();
        }
        OPENED.clear();
    }

    private static ActionbarActivity open(Intent intent) {
        org.robolectric.android.controller.ActivityController<ActionbarActivity> c = Robolectric.buildActivity(ActionbarActivity.class, intent).setup();
        OPENED.add(c);
        return c.get();
    }

    private static ActionbarActivity openStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActionbarActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    private static TopicDetailFragment openDetail(String room) {
        assertTrue(Navigator.goFragment(TopicDetailFragment.class, "room", room));
        ActionbarActivity activity = openStarted();
        return (TopicDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
    }

    /** The rows of the detail page: its containers in order (the member grid first), each container's rows in order. */
    private static View row(TopicDetailFragment detail, int container, int index) {
        ViewGroup header = (ViewGroup) detail.getView().findViewById(R.id.header_container);
        return ((ViewGroup) header.getChildAt(container)).getChildAt(index);
    }

    /** The room as the chat server holds it (empty before the app has touched it there). */
    private static Map<String, Object> serverState(String room) {
        Map<String, Object> state = standIns.xmpp.roomState(room);
        return state == null ? new java.util.HashMap<String, Object>() : state;
    }

    @SuppressWarnings("unchecked")
    private static List<String> serverMembers(String room) {
        Object members = serverState(room).get("members");
        return members == null ? new java.util.ArrayList<String>() : (List<String>) members;
    }

    private static void confirmLatestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void ownerEditsMutesPinsAddsRemovesAndCloses() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        String room = seedRoom(me, 3, me, jid(OTHER));
        TopicDetailFragment detail = openDetail(room);
        Activity activity = detail.getActivity();

        // 消息免打扰 and 置顶显示 (third container: pin, line, mute)
        row(detail, 2, 2).performClick();
        assertTrue(((CheckBox) row(detail, 2, 2).findViewById(R.id.switch_box)).isChecked());
        Conversation conversation = detail.conversation;
        assertFalse(conversation.isNotifyON());
        assertFalse(UserSettingManager.getInstance().getSyncChatConfig(room).getBoolean("notify"));
        row(detail, 2, 0).performClick();
        assertEquals(Conversation.GRADE_TOP, conversation.getGrade());
        assertTrue(UserSettingManager.getInstance().getSyncChatConfig(room).getBoolean("totop"));

        // 主题: the row opens the text input (128 characters), its result is saved on the chat server
        row(detail, 1, 0).performClick();
        Intent input = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextInputFragment.class.getName(), input.getStringExtra("class"));
        assertEquals(128, input.getIntExtra("maxLength", 0));
        detail.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("input", "新主题"));
        StandIn.waitFor(() -> "新主题".equals(serverState(room).get("subject")));
        assertEquals("新主题", ((TextView) row(detail, 1, 0).findViewById(R.id.tv_layout_common_detail)).getText().toString());

        // 群公告: the owner's notice goes into the room configuration
        detail.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("input", "周五开会"));
        StandIn.waitFor(() -> "周五开会".equals(serverState(room).get("description")));

        // members: a pick over the group's limit is refused, one within it is granted on the server
        ContactSelectionManager.selectedContacts.clear();
        for (String u : new String[]{me, jid(OTHER), jid(THIRD), "13955550009@127.0.0.1"}) {
            ContactSelectionManager.selectedContacts.add(new Contact(u));
        }
        ShadowToast.reset();
        detail.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals("最多选择" + unnamed.AppConfig.getMaxusers() + "人", ShadowToast.getTextOfLatestToast());
        ContactSelectionManager.selectedContacts.clear();
        ContactSelectionManager.selectedContacts.add(new Contact(jid(THIRD)));
        detail.onActivityResult(2, Activity.RESULT_OK, null);
        StandIn.waitFor(() -> serverMembers(room).contains(jid(THIRD)));

        // delete mode in the member grid: tapping a member removes them from the room
        TwoWayGridView grid = (TwoWayGridView) detail.getView().findViewById(R.id.groupManReturnGridView);
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 5);
        View deleteCell = grid.getAdapter().getView(4, null, grid);
        deleteCell.performClick();
        View otherCell = null;
        for (int i = 0; i < 3; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (jid(OTHER).equals(grid.getAdapter().getItem(i))) otherCell = cell;
        }
        assertNotNull(otherCell);
        otherCell.performClick();
        StandIn.waitFor(() -> !serverMembers(room).contains(jid(OTHER)));

        // 关闭群聊 after confirming: the room is closed on the server and the close row goes away
        View closeRow = detail.getView().findViewById(R.id.close_quit);
        assertEquals(View.VISIBLE, closeRow.getVisibility());
        closeRow.findViewById(R.id.left_item).performClick();
        confirmLatestDialog();
        StandIn.waitFor(() -> "0".equals(serverState(room).get("status")));
        StandIn.waitFor(() -> closeRow.getVisibility() == View.GONE);
        assertTrue(GroupchatManager.getInstance().getGroupchat(room).isClosed());
    }

    /** The details of another user's topic group, opened by the app's user, one of its members. */
    private static TopicDetailFragment openAsMember() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        return openDetail(seedRoom(jid(OTHER), 10, jid(OTHER), me));
    }

    @Test
    public void memberMayNotEditNoticeAndQuits() throws Exception {
        TopicDetailFragment detail = openAsMember();
        String room = detail.groupchat.getName();
        Activity activity = detail.getActivity();
        ShadowAlertDialog.reset();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // intents started before the page was open
        }
        // 群公告 is the owner's: a member gets a notice instead of the text input
        row(detail, 1, 2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(notice);
        assertEquals("只有群主可以编辑群公告", shadowOf(notice).getMessage().toString());
        notice.dismiss();

        // 退出群聊 after confirming: the member drops out of the room and the page closes
        View quit = detail.getView().findViewById(R.id.close_quit);
        assertEquals(View.VISIBLE, quit.getVisibility());
        assertEquals("退出群聊", ((TextView) quit.findViewById(R.id.left_item)).getText().toString());
        quit.findViewById(R.id.left_item).performClick();
        confirmLatestDialog();
        StandIn.waitFor(activity::isFinishing);
        // the room is dropped on a background thread
        StandIn.waitFor(() -> GroupchatManager.getInstance().getGroupchat(room, false) == null);
    }

    @Test
    public void memberAddsMembersThroughTheJoinRequest() throws Exception {
        TopicDetailFragment detail = openAsMember();
        // not the owner: the picked member goes to the server in the app's join IQ
        ContactSelectionManager.selectedContacts.clear();
        ContactSelectionManager.selectedContacts.add(new Contact(jid(THIRD)));
        detail.onActivityResult(2, Activity.RESULT_OK, null);
        StandIn.waitFor(() -> serverMembers(detail.groupchat.getName()).contains(jid(THIRD)));
    }

    @Test
    public void newGroupChatFromGroupMembers() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        String room = seedRoom(me, 10, me, jid(OTHER), jid(THIRD));
        TopicDetailFragment detail = openDetail(room);

        // 基于此群聊人员发起新的群聊 (fourth container, third row) opens the create page with the members
        row(detail, 3, 2).performClick();
        ActionbarActivity create = openStarted();
        assertEquals(CreateTopicFragment.class.getName(), create.getIntent().getStringExtra("class"));
        CreateTopicFragment page = (CreateTopicFragment) create.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        assertEquals(3, page.userGridAdapter.getAllJids().size());

        // a subject is required
        View createButton = create.findViewById(R.id.textView_action);
        createButton.performClick();
        assertEquals("请您填写主题", ShadowToast.getTextOfLatestToast());

        page.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("input", "新项目群"));
        // 群聊图标: the picked picture's crop page hands the icon back to this page
        page.onSetIconClicked();
        String from = shadowOf(create).getNextStartedActivity().getStringExtra("isFrom");
        Navigator.goCroppingAvatar(Robolectric.buildActivity(Activity.class).setup().get(), 90, 90, 100,
                com.fensaro.jf.mobile.market.OldExtrasTest.picture(200, 400), from);
        ActionbarActivity crop = Robolectric.buildActivity(ActionbarActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        assertEquals("修改群聊图标", crop.getActionBar().getTitle());
        crop.getActionBar().getCustomView().performClick();
        assertTrue(crop.isFinishing());
        createButton.performClick();
        // the create page closes once the group is made
        StandIn.waitFor(create::isFinishing);
        String made = null;
        for (Object key : ConversationManager.getInstance().getConversations().keySet()) {
            com.fensaro.jf.mobile.model.Groupchat g = GroupchatManager.getInstance().getGroupchat((String) key, false);
            if (g != null && "新项目群".equals(g.getSubject())) made = g.getName();
        }
        assertNotNull("the new group chat is in the conversation list", made);
        Map<String, Object> state = standIns.xmpp.roomState(made);
        assertNotNull("the room is on the chat server", state);
        @SuppressWarnings("unchecked")
        List<String> members = (List<String>) state.get("members");
        assertTrue(members.contains(jid(OTHER)));
        assertTrue(members.contains(jid(THIRD)));
        String icon = "general-icon:" + made;
        // the icon is uploaded for the new group
        StandIn.waitFor(() -> standIns.store.file(icon) != null);
    }

    @Test
    public void orderChatShortlistAndBidEvaluation() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        JsonObject bid = new JsonObject();
        bid.addProperty("bidId", "book-7");
        bid.addProperty("orderId", "order-7");
        bid.addProperty("bidTab", "0");
        standIns.store.add("old.orderBids", bid);
        JsonObject bidder = new JsonObject();
        bidder.addProperty("jid", jid(OTHER));
        bidder.addProperty("personId", 501);
        bidder.addProperty("personName", "王工");
        bidder.addProperty("relation", 0);
        bidder.addProperty("user", OldStandIns.USER);
        standIns.store.add("old.contacts", bidder);
        String name = seedOrderRoom(me, 7, "App 开发需求", "5000", String.valueOf(System.currentTimeMillis()));

        assertTrue(Navigator.goFragment(com.fensaro.jf.im.fragment.chatdetail.OrderChatDetailFragment.class, "room", name));
        ActionbarActivity activity = openStarted();
        com.fensaro.jf.im.fragment.chatdetail.OrderChatDetailFragment detail =
                (com.fensaro.jf.im.fragment.chatdetail.OrderChatDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        assertEquals("报价：5000", ((TextView) activity.findViewById(R.id.remark_message)).getText().toString());
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.im_chat_detail);
        // the employer's rows: business, requirement/search, evaluation/shortlist, mute/pin, e-mail
        ViewGroup employer = (ViewGroup) rows.getChildAt(2);
        CheckBox shortlisted = (CheckBox) employer.getChildAt(2).findViewById(R.id.toggle);
        assertFalse(shortlisted.isChecked());

        // 入围候选人 after confirming: the bid is shortlisted on the server and the box follows
        ShadowAlertDialog.reset();
        // (the bidder's profile, asked for with the room's members, is in first)
        StandIn.waitFor(() -> com.fensaro.jf.mobile.manager.ContactsManager.getInstance().getDBContactByJid(jid(OTHER)) != null);
        employer.getChildAt(2).performClick();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("确认要添加王工为入围候选人吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirmLatestDialog();
        StandIn.waitFor(shortlisted::isChecked);
        assertEquals("1", standIns.store.find("old.orderBids", "bidId", "book-7").get("bidTab").getAsString());

        // 选标评价 opens the evaluation input (150 characters) for this bid
        employer.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(com.fensaro.jf.im.fragment.InterviewEvaluateTextInputFragment.class.getName(), open.getStringExtra("class"));
        assertEquals("book-7", open.getStringExtra("bookId"));
        ActionbarActivity input = open(open);
        android.widget.EditText text = (android.widget.EditText) input.findViewById(R.id.editText_input);
        View save = input.getActionBar().getCustomView();

        // too long a text is refused and not saved
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 151; i++) tooLong.append('好');
        text.setText(tooLong);
        assertEquals("已超出1字", ((TextView) input.findViewById(R.id.textView_max_length)).getText().toString());
        save.performClick();
        assertEquals("最多输入150字", ShadowToast.getTextOfLatestToast());
        assertNull(standIns.store.find("old.evaluations", "bookId", "book-7"));

        // a fitting one is saved on the server and handed back to the detail page
        text.setText("沟通顺畅，方案清楚");
        save.performClick();
        StandIn.waitFor(input::isFinishing);
        assertEquals("沟通顺畅，方案清楚", standIns.store.find("old.evaluations", "bookId", "book-7").get("evaluate").getAsString());
        Intent result = shadowOf(input).getResultIntent();
        detail.onActivityResult(8, Activity.RESULT_OK, result);
        assertEquals("沟通顺畅，方案清楚", ((TextView) employer.getChildAt(0).findViewById(R.id.tv_layout_common_detail)).getText().toString());

        // opened elsewhere (not from the detail page), the input starts with the saved evaluation
        Intent again = new Intent(open).putExtra("isFromDetail", false).putExtra("content", (String) null);
        ActionbarActivity reopened = open(again);
        android.widget.EditText loaded = (android.widget.EditText) reopened.findViewById(R.id.editText_input);
        StandIn.waitFor(() -> "沟通顺畅，方案清楚".equals(loaded.getText().toString()));
    }

    /** An order chat whose room data carries no bid time ("bookTime") still opens its detail page. */
    @Test
    public void orderChatDetailOpensWithoutABidTime() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        String name = seedOrderRoom(me, 8, "小程序开发", "800", null);

        assertTrue(Navigator.goFragment(com.fensaro.jf.im.fragment.chatdetail.OrderChatDetailFragment.class, "room", name));
        ActionbarActivity activity = openStarted();
        assertEquals("小程序开发", ((TextView) activity.findViewById(R.id.bid_title)).getText().toString());
        assertEquals("报价：800", ((TextView) activity.findViewById(R.id.remark_message)).getText().toString());
    }
}
