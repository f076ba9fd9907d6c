package com.fensaro.jf.mobile.chat;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.im.fragment.ChooseSymposiumPresenterFragment;
import com.fensaro.jf.im.fragment.SymposiumControlFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.Navigator;

/**
 * Meeting control (SymposiumControlFragment, opened with the meeting's room) and the presenter choice it
 * opens (ChooseSymposiumPresenterFragment), against the API and chat stand-ins: the owner sees the members
 * with their state and can ring one, may not add past the meeting's limit, picks a presenter (recorded on
 * the server) and ends the meeting (the room is closed on the chat server); a member is offered quitting.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingControlTest {

    private static final String OTHER = "13977770001";
    private static OldStandIns standIns;
    /**
     * Static so it keeps counting across the per-test instances JUnit creates; each meeting gets a
     * fresh room name, so rooms left in the store by earlier tests never clash.
     */
    private static int rooms;
    /**
     * JUnit makes a new instance for every test, so this list only ever holds pages opened by the
     * running test.
     */
    private final List<ActivityController<ActionbarActivity>> opened = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        standIns = OldStandIns.start();
        standIns.store.createAccount(OTHER, null, "pwB");
        // The contact record links OTHER's jid to the nickname 赵六 for OldStandIns.USER; that name
        // is what the member rows show and what the presenter search below filters on.
        JsonObject other = new JsonObject();
        other.addProperty("jid", OTHER + "@127.0.0.1");
        other.addProperty("personId", 701);
        other.addProperty("nickname", "赵六");
        other.addProperty("relation", 3);
        other.addProperty("user", OldStandIns.USER);
        standIns.store.add("old.contacts", other);
    }

    @AfterClass
    public static void stop() {
        IMManager.getInstance().stop();
        standIns.stop();
    }

    @After
    public void closePages() {
        for (ActivityController<ActionbarActivity> c : opened) {
            // Pause, stop, destroy in the order Android would, so each page's teardown callbacks
            // run before the next test starts.
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    private ActionbarActivity open(Intent intent) {
        // setup() runs create, start and resume, so the fragment's views exist as soon as this
        // returns.
        ActivityController<ActionbarActivity> c = Robolectric.buildActivity(ActionbarActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static String meeting(String owner, int maxusers, String... members) throws Exception {
        return addMeeting(standIns, "meeting" + (++rooms) + "@conference.127.0.0.1", "1", owner, maxusers, members);
    }

    /** A meeting room (type "2", status "1" open or "0" ended) on the API stand-in, loaded into the app. */
    static String addMeeting(OldStandIns standIns, String name, String status, String owner, int maxusers, String... members)
            throws Exception {
        storeMeeting(standIns, name, status, owner, maxusers, members);
        GroupchatManager.getInstance().requestGroupchatDetail(name);
        return name;
    }

    /** The meeting room on the API stand-in only. */
    static void storeMeeting(OldStandIns standIns, String name, String status, String owner, int maxusers, String... members) {
        JsonObject room = new JsonObject();
        room.addProperty("name", name);
        room.addProperty("subject", "周会");
        room.addProperty("owner", owner);
        // The presenter starts empty, so the presenter test can see it become the chosen member.
        room.addProperty("presenter", "");
        room.addProperty("type", "2");
        room.addProperty("status", status);
        room.addProperty("maxusers", maxusers);
        room.addProperty("updateTime", System.currentTimeMillis());
        JsonArray list = new JsonArray();
        // Members are stored exactly as given; the owner is not added implicitly, so callers pass
        // it themselves, as in meeting(me, 3, me, other).
        for (String m : members) list.add(m);
        room.add("members", list);
        standIns.store.add("old.rooms", room);
    }

    private ActionbarActivity openControl(String room) {
        // Navigator only starts an intent; the test takes that intent from the shadow application
        // and builds the activity itself.
        assertTrue(Navigator.goFragment(SymposiumControlFragment.class, "room", room));
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button click posted before the caller checks
        // its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownerRingsChoosesPresenterAndEnds() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        String other = OTHER + "@127.0.0.1";
        // With maxusers 3, the two members given here already fill the meeting; the add check
        // below depends on that.
        String room = meeting(me, 3, me, other);
        ActionbarActivity page = openControl(room);
        assertEquals("结束会议", ((TextView) page.findViewById(R.id.txt_actionClose)).getText().toString());
        LinearLayout members = (LinearLayout) page.findViewById(R.id.fsc_contactsLayout);
        // The member rows fill in asynchronously, so the test waits for both before reading them.
        StandIn.waitFor(() -> members.getChildCount() == 2);

        // nobody is in the meeting yet: ringing a member asks the server to ring them
        View otherRow = null;
        for (int i = 0; i < members.getChildCount(); i++) {
            View row = members.getChildAt(i);
            assertEquals("未加入", ((TextView) row.findViewById(R.id.member_state)).getText().toString());
            if ("赵六".equals(((TextView) row.findViewById(R.id.member_name)).getText().toString())) otherRow = row;
        }
        assertNotNull(otherRow);
        otherRow.findViewById(R.id.member_ring).performClick();
        StandIn.waitFor(() -> !standIns.store.copy("old.rings").isEmpty());
        assertEquals(other, standIns.store.copy("old.rings").get(0).get("member").getAsString());

        // a meeting of 3 holds the owner and 2 others: with 2 members no one more can be added
        page.findViewById(R.id.fsc_addMembers).performClick();
        // Worked number: maxusers 3, minus the owner, allows 2 others. The members already hold 2,
        // so any add is refused, and the toast names the 2.
        assertEquals("最多可以选择2人参会", ShadowToast.getTextOfLatestToast());

        // choosing the presenter: search, pick, confirm
        page.findViewById(R.id.fsc_presenter).performClick();
        // The presenter picker is started for a result, so the control page's own shadow records
        // it, not the application's.
        Intent choose = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ChooseSymposiumPresenterFragment.class.getName(), choose.getStringExtra("class"));
        ActionbarActivity picker = open(choose);
        ListView list = ((PullToRefreshListView) picker.findViewById(R.id.list)).getRefreshableView();
        // The pull-to-refresh list adds header and footer rows; subtracting them leaves only data
        // rows, here the two members.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The action bar's custom view is the picker's confirm button.
        View confirmButton = picker.getActionBar().getCustomView();
        confirmButton.performClick();
        // Confirming before any row is picked only shows a toast and keeps the picker open.
        assertEquals("请选择主持人", ShadowToast.getTextOfLatestToast());
        ((EditText) picker.findViewById(R.id.input)).setText("赵");
        // Typing 赵 narrows the rows to the one member whose name contains it and shows the cancel
        // control.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.cancel).getVisibility());
        // Data rows start after the header views, so the first member sits at headerViewsCount,
        // used as both position and id.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        // A fresh view for the same position reflects the adapter's state after the click, so its
        // checkbox shows the selection.
        View chosen = list.getAdapter().getView(first, null, list);
        assertTrue(((CheckBox) chosen.findViewById(R.id.presenter_check)).isChecked());
        confirmButton.performClick();
        StandIn.waitFor(picker::isFinishing);
        assertEquals(other, shadowOf(picker).getResultIntent().getStringExtra("presenter"));
        assertEquals(other, standIns.store.copy("old.presenters").get(0).get("member").getAsString());
        assertEquals(other, GroupchatManager.getInstance().getGroupchat(room).getPresenter());

        // ending the meeting closes the room on the chat server and the page
        page.findViewById(R.id.txt_actionClose).performClick();
        confirm("您确认要结束会议？");
        StandIn.waitFor(page::isFinishing);
        assertEquals("0", standIns.xmpp.roomState(room).get("status"));
    }

    @Test
    public void memberSeesGridAndQuits() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        // OTHER owns the meeting and the logged-in user is only a member, which switches the page
        // into its member mode.
        String room = meeting(OTHER + "@127.0.0.1", 10, OTHER + "@127.0.0.1", me);
        ActionbarActivity page = openControl(room);
        assertEquals("退出会议", ((TextView) page.findViewById(R.id.txt_actionClose)).getText().toString());
        // A member gets no member rows; the layout is hidden, not just left empty.
        assertEquals(View.GONE, page.findViewById(R.id.fsc_contactsLayout).getVisibility());
        // only the owner picks the presenter
        while (shadowOf(page).getNextStartedActivityForResult() != null) {
            // the start of this page itself
        }
        // The queue was drained above, so any intent after this click would mean the picker opened
        // for a non-owner.
        page.findViewById(R.id.fsc_presenter).performClick();
        assertEquals(null, shadowOf(page).getNextStartedActivityForResult());
        page.findViewById(R.id.txt_actionClose).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This test stops at the confirmation prompt and never presses its button, so the meeting
        // is left as it was.
        assertEquals("您确认要退出会议？", shadowOf(dialog).getMessage().toString());
    }
}
