package com.fensaro.jf.mobile.chat;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensaro.jf.im.fragment.TextInputFragment;
import com.fensaro.jf.im.fragment.chat.GroupchatFragment;
import com.fensaro.jf.im.fragment.chatdetail.SymposiumDetailFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.teamwork.CreateSymposiumFragment;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ContactSelectionManager;
import unnamed.KeyValueStore;
import unnamed.Navigator;
import unnamed.TimeUtils;

/**
 * A meeting's details (SymposiumDetailFragment, opened from the meeting's group chat) and a new meeting made
 * from its members there (CreateSymposiumFragment), against the API and chat stand-ins: the detail shows the
 * subject and times, and offers search and follow-ups only once the meeting is closed; the create page
 * refuses a missing subject, an unaccepted agreement, too many members and an end before the start, and a
 * meeting the server refuses keeps the page; a created one is a symposium room on the server with the times
 * and members, the app joins it and opens its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingDetailCreateTest extends WithOldStandIns {

    /**
     * Two extra accounts, so a meeting can hold the user plus two others and exceed a limit of one
     * other.
     */
    private static final String OTHER = "13966660001";
    private static final String THIRD = "13966660002";
    /**
     * Static so room names stay unique across the per-test instances JUnit creates.
     */
    private static int rooms;
    /**
     * Holds only the pages this test built; closePages tears them down after each test.
     */
    private final List<ActivityController<ActionbarActivity>> opened = new ArrayList<>();

    @BeforeClass
    public static void seed() {
        standIns.store.createAccount(OTHER, null, "pwB");
        standIns.store.createAccount(THIRD, null, "pwC");
    }

    @AfterClass
    public static void logOut() {
        IMManager.getInstance().stop();
    }

    @After
    public void closePages() {
        for (ActivityController<ActionbarActivity> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    private static String jid(String user) {
        return user + "@127.0.0.1";
    }

    private ActionbarActivity open(Intent intent) {
        ActivityController<ActionbarActivity> c = Robolectric.buildActivity(ActionbarActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    private ActionbarActivity openStarted() {
        // Takes the most recently started intent from the application shadow, so each navigation
        // must be consumed before the next page is expected.
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A meeting room (type "2") the API stand-in lists, with its start and end, loaded into the app. */
    private static String meeting(String status, long start, long end, String... members) throws Exception {
        String name = "symposium" + (++rooms) + "@conference.127.0.0.1";
        JsonObject room = new JsonObject();
        room.addProperty("name", name);
        room.addProperty("subject", "需求评审会");
        // The first member becomes the owner, so callers pass the logged-in user first when the
        // user must own the meeting.
        room.addProperty("owner", members[0]);
        room.addProperty("type", "2");
        room.addProperty("status", status);
        // maxusers is 6 for every meeting here; the limits the tests hit come from
        // config.meetingMaxUsers and the server's globalConfig instead.
        room.addProperty("maxusers", 6);
        room.addProperty("updateTime", System.currentTimeMillis());
        // The times are millisecond values stored as strings, inside a JSON string nested in the
        // room's JSON under x.
        room.addProperty("x", new JSONObject().put("start_time", String.valueOf(start)).put("end_time", String.valueOf(end)).toString());
        JsonArray list = new JsonArray();
        for (String m : members) list.add(m);
        room.add("members", list);
        standIns.store.add("old.rooms", room);
        GroupchatManager.getInstance().requestGroupchatDetail(name);
        return name;
    }

    /** The meeting's chat, then its detail button (the group chat opens the symposium detail for a meeting). */
    private SymposiumDetailFragment openDetail(String room) {
        // The group chat page is opened first, because the detail is reached only through its menu
        // item.
        assertTrue(Navigator.goFragment(GroupchatFragment.class, "room", room));
        ActionbarActivity chat = openStarted();
        ((GroupchatFragment) chat.getSupportFragmentManager().findFragmentByTag("actionbarFragment"))
                .onOptionsItemSelected(new RoboMenuItem(R.id.menu_chat_detail));
        // Selecting the menu item starts the detail page, so the next started intent is that page.
        ActionbarActivity page = openStarted();
        assertEquals(SymposiumDetailFragment.class.getName(), page.getIntent().getStringExtra("class"));
        // Pages built by ActionbarActivity hold their fragment under the tag actionbarFragment,
        // which is how both the chat and the detail fragment are fetched.
        return (SymposiumDetailFragment) page.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
    }

    private static ViewGroup container(SymposiumDetailFragment detail, int index) {
        // The detail's sections are addressed by child index in header_container: 1 subject, 2
        // times, 3 search, 4 follow-ups, as the tests read them.
        return (ViewGroup) ((ViewGroup) detail.getView().findViewById(R.id.header_container)).getChildAt(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 基于此会议人员发起新的会议: the create page, opened with the meeting's members. */
    private CreateSymposiumFragment newMeetingFrom(SymposiumDetailFragment detail) {
        // Child 2 of the follow-up section is the new-meeting row; child 4, used in the first
        // test, is the conclusion row.
        container(detail, 4).getChildAt(2).performClick();
        ActionbarActivity page = openStarted();
        assertEquals(CreateSymposiumFragment.class.getName(), page.getIntent().getStringExtra("class"));
        return (CreateSymposiumFragment) page.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
    }

    /** Picks a time through the page's date and time dialogs. */
    private static void pick(View field, long time) {
        field.performClick();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects. Confirming the date opens the time
        // dialog, which is why the latest dialog is then cast to TimePickerDialog.
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only hour and minute are set, so seconds and milliseconds of time are dropped; callers
        // read the page's stored time back rather than reusing the value they passed.
        clock.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        clock.onClick(clock, DialogInterface.BUTTON_POSITIVE);
    }

    private static String create(CreateSymposiumFragment page) {
        // Clearing earlier toasts means a click that shows none returns null rather than a stale
        // message.
        ShadowToast.reset();
        page.getView().findViewById(R.id.option_txt).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static JsonObject serverRoom(String subject) {
        // The server names new rooms itself, so a created meeting is found by its unique subject;
        // null means the server holds no such room.
        for (JsonObject room : standIns.store.copy("old.rooms")) {
            if (subject.equals(room.get("subject").getAsString())) return room;
        }
        return null;
    }

    @Test
    public void closedMeetingDetailStartsScheduledMeeting() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        // Worked example: start is two hours ago and end one hour ago, so the whole meeting lies
        // in the past, matching status "0".
        long start = TimeUtils.currentTimeMillis() - 7200000L;
        long end = start + 3600000L;
        // The logged-in user is listed first, so the user owns the meeting, and the create page
        // later starts from these three members.
        String room = meeting("0", start, end, me, jid(OTHER), jid(THIRD));
        SymposiumDetailFragment detail = openDetail(room);

        // subject and times; a closed meeting offers search and the follow-ups
        assertEquals("需求评审会", text(container(detail, 1).getChildAt(0), R.id.tv_layout_common_detail));
        // Times are compared through TimeUtils.prettyTime, the same formatter the page uses, so
        // the check does not depend on a date format.
        assertEquals(TimeUtils.prettyTime(start), text(container(detail, 2).getChildAt(0), R.id.tv_layout_common_detail));
        assertEquals("结束时间", text(container(detail, 2).getChildAt(2), R.id.header_title));
        assertEquals(TimeUtils.prettyTime(end), text(container(detail, 2).getChildAt(2), R.id.tv_layout_common_detail));
        // Sections 3 and 4 are visible because the meeting is closed; the second test checks that
        // they are hidden while it is open.
        assertEquals(View.VISIBLE, container(detail, 3).getVisibility());
        assertEquals(View.VISIBLE, container(detail, 4).getVisibility());

        // 会议结论 opens the meeting's conclusion page
        container(detail, 4).getChildAt(4).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The conclusion row opens a web page whose URL AppConfig builds from the room name.
        assertEquals(AppConfig.getMeetingonclusionUrl(room), ((com.fensaro.jf.mobile.model.Web) web.getSerializableExtra("web")).getUrl());

        CreateSymposiumFragment page = newMeetingFrom(detail);
        // All three members of the old meeting are carried over, the user included.
        assertEquals(3, page.memberAdapter.getAllJids().size());
        assertEquals("新建会议", page.getActivity().getActionBar().getTitle().toString());
        assertEquals("立即开始", text(page.getView(), R.id.start_time_txt));

        // a subject is required; it comes from the text input (request code 9)
        assertEquals("请填写会议主题", create(page));
        page.getView().findViewById(R.id.subjectTxt).performClick();
        // Only the fact that the text input was started is checked; its answer is delivered
        // directly below.
        Intent input = shadowOf(page.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(TextInputFragment.class.getName(), input.getStringExtra("class"));
        // Request code 9 with the input extra stands in for the text input page returning the
        // subject 复盘会.
        page.onActivityResult(9, android.app.Activity.RESULT_OK, new Intent().putExtra("input", "复盘会"));

        // the agreement must be accepted; the choice is remembered
        CheckBox agreed = (CheckBox) page.getView().findViewById(R.id.protocol_check_box);
        // The agreement starts unchecked because no choice is stored yet in this test.
        assertFalse(agreed.isChecked());
        assertEquals("请先同意会议协议", create(page));
        page.getView().findViewById(R.id.layout_set_protocol).performClick();
        assertTrue(agreed.isChecked());
        // The stored value true is what makes the second test's page open already checked.
        assertEquals("true", KeyValueStore.getInstance().getV(CreateSymposiumFragment.chooseStr));

        // a scheduled meeting starts half an hour from now; an end before the start is refused
        RadioGroup type = (RadioGroup) page.getView().findViewById(R.id.meeting_sex_rg);
        // Child 1 of the radio group is the scheduled option; choosing it replaces 立即开始 with a
        // start time.
        type.check(type.getChildAt(1).getId());
        long startAt = page.startTime;
        // Worked number: 1800000 ms is 30 minutes from now, allowed to be off by up to 60000 ms,
        // one minute, for the time the test takes.
        assertTrue(Math.abs(startAt - TimeUtils.currentTimeMillis() - 1800000L) < 60000L);
        assertEquals(TimeUtils.prettyTime(startAt), text(page.getView(), R.id.start_time_txt));
        // An end one hour before the start must be refused on the page, before any request is
        // sent.
        pick(page.getView().findViewById(R.id.end_time_txt), startAt - 3600000L);
        assertEquals("结束时间必须晚于开始时间", create(page));

        pick(page.getView().findViewById(R.id.end_time_txt), startAt + 7200000L);
        // The end is read back from the page because pick dropped the seconds from startAt +
        // 7200000.
        long endAt = page.endTime;
        assertEquals(TimeUtils.prettyTime(endAt), text(page.getView(), R.id.end_time_txt));
        // The toast is ignored here; success is judged by the page closing and the stored room.
        create(page);
        // the page closes once the meeting is made
        StandIn.waitFor(page.getActivity()::isFinishing);

        JsonObject made = serverRoom("复盘会");
        assertNotNull(made);
        assertEquals("2", made.get("type").getAsString());
        JsonArray members = made.getAsJsonArray("members");
        // Three members: the creator plus the two others carried over, and the creator is also the
        // owner.
        assertEquals("the others and the creator, who owns it", 3, members.size());
        assertEquals(JSecurityManager.getCurrentLoginUser().getJid(), made.get("owner").getAsString());
        JSONObject x = new JSONObject(made.get("x").getAsString());
        // The server gets exactly the times the page stored, as numbers inside the x JSON string.
        assertEquals(startAt, x.getLong("start_time"));
        assertEquals(endAt, x.getLong("end_time"));
        String name = made.get("name").getAsString();
        assertNotNull("the app joined the room on the chat server", standIns.xmpp.roomState(name));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // After the meeting is made the app starts its chat, addressed by the chat URL built from
        // the room name and subject.
        assertEquals(IMManager.getInstance().createChatURL(name, "复盘会"), chat.getStringExtra("url"));
    }

    @Test
    public void openMeetingDetailAndInstantMeetingLimits() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        // This meeting runs from now for one hour, so it is still open.
        long start = TimeUtils.currentTimeMillis();
        String open = meeting("1", start, start + 3600000L, me, jid(OTHER));
        SymposiumDetailFragment openDetail = openDetail(open);
        // while open: the end is an expected one, no search or follow-ups
        assertEquals("预计结束", text(container(openDetail, 2).getChildAt(2), R.id.header_title));
        assertEquals(View.GONE, container(openDetail, 3).getVisibility());
        assertEquals(View.GONE, container(openDetail, 4).getVisibility());

        String closed = meeting("0", start - 7200000L, start - 3600000L, me, jid(OTHER), jid(THIRD));
        // Storing the agreement ahead of time means the create page opens with it already
        // accepted.
        KeyValueStore.getInstance().updateKV(CreateSymposiumFragment.chooseStr, "true");
        // the app's meeting limit of 2 holds one other: the three members are refused
        KeyValueStore.getInstance().updateKV("config.meetingMaxUsers", "2");
        CreateSymposiumFragment page = newMeetingFrom(openDetail(closed));
        assertTrue("the remembered agreement", ((CheckBox) page.getView().findViewById(R.id.protocol_check_box)).isChecked());
        page.onActivityResult(9, android.app.Activity.RESULT_OK, new Intent().putExtra("input", "紧急碰头"));
        assertEquals("最多可以选择1人参会", create(page));
        // 邀请参会人: the contact picker for one other (code 200); the pick replaces the members, oneself first
        page.getView().findViewById(R.id.linearLayout_invite).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pickContacts = shadowOf(page.getActivity()).getNextStartedActivityForResult();
        assertEquals("com.fensaro.jf.mobile.fragment.contact.ChooseContactFragment", pickContacts.intent.getStringExtra("class"));
        // FragmentActivity packs the fragment's index into the upper bits of request codes started
        // from a fragment; the low 16 bits hold the fragment's own code, 200.
        assertEquals(200, pickContacts.requestCode & 0xffff);
        // The picker is limited to one contact, the same single other allowed by the app limit.
        assertEquals(1, ContactSelectionManager.getLimit());
        // ContactSelectionManager keeps the picked contacts in a static list; clearing it first
        // keeps picks from earlier steps out of this result.
        ContactSelectionManager.selectedContacts.clear();
        ContactSelectionManager.selectedContacts.add(new Contact(jid(THIRD)));
        page.onActivityResult(200, android.app.Activity.RESULT_OK, new Intent());
        // The pick replaces the old members: only the creator, first, and the one picked contact
        // remain.
        assertEquals(java.util.Arrays.asList(me, jid(THIRD)), page.memberAdapter.getAllJids());

        // within the app's limit but over the server's: the server's refusal is shown and the page stays
        KeyValueStore.getInstance().updateKV("config.meetingMaxUsers", "10");
        JsonObject limit = new JsonObject();
        limit.addProperty("meetingMaxUsers", "2");
        standIns.store.add("old.globalConfig", limit);
        page = newMeetingFrom(openDetail(closed));
        page.onActivityResult(9, android.app.Activity.RESULT_OK, new Intent().putExtra("input", "紧急碰头"));
        create(page);
        CreateSymposiumFragment refused = page;
        // The refusal arrives asynchronously from the server, so the test waits for its message
        // before checking the page.
        StandIn.waitFor(() -> "参会人数不能超过2人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.getActivity().isFinishing());
        // A refused meeting leaves no room in the store, so a retry cannot find a duplicate.
        assertEquals(null, serverRoom("紧急碰头"));

        // tried again once the server allows it: an instant meeting, its room loaded into the app
        standIns.store.list("old.globalConfig").clear();
        create(page);
        StandIn.waitFor(refused.getActivity()::isFinishing);
        JsonObject made = serverRoom("紧急碰头");
        // An instant meeting is recorded with meeting_type "1" inside x.
        assertEquals("1", new JSONObject(made.get("x").getAsString()).getString("meeting_type"));
        // The false argument is kept as given; the check only needs the room to be in the app's
        // cache as a symposium.
        Groupchat loaded = GroupchatManager.getInstance().getGroupchat(made.get("name").getAsString(), false);
        assertNotNull(loaded);
        assertTrue(loaded.isSymposium());
        assertEquals(me, made.get("owner").getAsString());
        assertTrue(made.getAsJsonArray("members").toString().contains(me));

        // its chat, opened by the app, enters its AV room
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The chat is built from the intent the app started after creating the meeting, so it
        // opens exactly the room that was made.
        Robolectric.buildActivity(com.fensaro.jf.im.activity.ChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        StandIn.waitFor(() -> SymposiumManager.getInstance().isJoinIn(loaded.getName()));
        // Leaving the AV room and waiting until nothing is joined keeps later tests from starting
        // inside a room.
        SymposiumManager.getInstance().exitRoom(loaded.getName());
        StandIn.waitFor(() -> !SymposiumManager.getInstance().isJoinIn());
    }
}
