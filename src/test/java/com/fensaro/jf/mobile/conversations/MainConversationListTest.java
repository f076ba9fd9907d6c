/*
 * Robolectric tests of the main conversation list screen. Each test sets up state through the
 * managers, KeyValueStore and the standIns fixture, then opens the list inside ActionbarActivity
 * with open(). It then drives the screen with sticky or plain EventBus events and clicks, and
 * checks view visibility, texts and the intents that get started. Started intents are read from a
 * shared queue one at a time, so each click that starts something is followed by next() before the
 * next click. Sticky events stay on the default bus after a test, so the first test removes its
 * WebLoginEvent and the last test clears that event before it starts.
 */
package com.fensaro.jf.mobile.conversations;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.WebLoginFragment;
import com.fensaro.jf.mobile.fragment.conversation.MainConversationListFragment;
import com.fensaro.jf.mobile.fragment.conversation.MeetingListFragment;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.ShopManager;
import com.fensaro.jf.mobile.manager.VOIPManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Call;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import de.greenrobot.event.EventBus;
import unnamed.CallActivity;
import unnamed.CallStatusEvent;
import unnamed.ConnectionStateEvent;
import unnamed.DutyStatusEvent2;
import unnamed.KeyValueStore;
import unnamed.Navigator;
import unnamed.SyncStateEvent;
import unnamed.WebLoginEvent;

/** The main conversation list, opened in ActionbarActivity the way Navigator.goFragment opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainConversationListTest extends WithOldStandIns {

    /**
     * Navigator.goFragment must report success and queue an intent for the hosting activity. That
     * intent is taken from the application's started-activity queue and passed to buildActivity,
     * and setup() runs the activity up to resumed so its views exist.
     */
    private static ActionbarActivity open() {
        assertTrue(Navigator.goFragment(MainConversationListFragment.class));
        Intent host = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ActionbarActivity.class, host).setup().get();
    }

    /**
     * Pops the oldest started intent not yet read, or returns null when none is queued, so a
     * caller that dereferences it fails if the click started nothing.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE. findViewById gives null for an id missing from the
     * layout, so this then throws instead of returning a value.
     */
    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Matches by identity rather than equals, so it finds the exact Conversation object the
     * manager handed out. The result is an adapter position, which is what performItemClick
     * expects later. Returns -1 when the object is absent.
     */
    private static int listed(ListView list, Conversation c) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == c) {
                return i;
            }
        }
        return -1;
    }

    /** The main catalog's chats listed, the meeting entry, the bars on their events, a chat opened. */
    @Test
    public void listBarsAndOpenChat() throws Exception {
        standIns.login();
        // The conversation items are created only after the manager reports ready, so they are
        // part of the index the list reads from.
        StandIn.waitFor(() -> ConversationManager.getInstance().isReady());
        // Duty auth "0" goes with the later check that the duty bar is GONE.
        KeyValueStore.getInstance().updateKV(ShopManager.KEY_DUTY_HASAUTH, "0");
        ConversationManager cm = ConversationManager.getInstance();
        Conversation chat = cm.createChatItem("13900000001@127.0.0.1");
        chat.setTitle("老王");
        Conversation meeting = cm.createChatItem("m9@conference.127.0.0.1");
        // The meeting is taken out of the main catalog and put into the meeting catalog. It must
        // not appear as a row, but it is counted by the meeting entry's summary ("1").
        meeting.setCatalog(Conversation.CATALOG_MAIN, false);
        meeting.setCatalog(Conversation.CATALOG_MEETING, true);

        ActionbarActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.conversationlist);
        // Every row, not just the two created here, must belong to the main catalog.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(((Conversation) list.getAdapter().getItem(i)).inCatalog(Conversation.CATALOG_MAIN));
        }
        assertTrue(listed(list, chat) >= 0);
        assertEquals(-1, listed(list, meeting));
        assertEquals(View.GONE, shown(a, R.id.duty_bar));
        assertEquals(View.VISIBLE, shown(a, R.id.symposium_entry));
        assertEquals("您有1个正在进行的会议", text(a, R.id.symposium_summary));
        a.findViewById(R.id.symposium_entry).performClick();
        // The meeting entry starts a hosted MeetingListFragment with the status extra "1".
        Intent meetings = next();
        assertEquals(MeetingListFragment.class.getName(), meetings.getStringExtra("class"));
        assertEquals("1", meetings.getStringExtra("status"));

        // connecting: the bar with the message and a spinner; no network: no spinner; connected: no bar
        EventBus.getDefault().postSticky(ConnectionStateEvent.CONNECTING);
        StandIn.waitFor(() -> shown(a, R.id.connectionStatusBar) == View.VISIBLE);
        // The hint shows the event's own message text, not a fixed string.
        assertEquals(ConnectionStateEvent.CONNECTING.getMessage(), text(a, R.id.connection_hint2));
        assertEquals(View.VISIBLE, shown(a, R.id.loadingBar));
        EventBus.getDefault().postSticky(ConnectionStateEvent.ERROR_NO_NETWORK);
        StandIn.waitFor(() -> shown(a, R.id.loadingBar) == View.GONE);
        // sync while disconnected leaves the sync bar alone
        EventBus.getDefault().postSticky(new SyncStateEvent());
        // A condition that must stay unchanged cannot be proved by polling, so the test lets
        // pending work settle and then checks once.
        StandIn.settle();
        assertEquals(View.GONE, shown(a, R.id.sync_state_bar));
        // CONNECTED replaces the sticky error event and hides the whole connection bar.
        EventBus.getDefault().postSticky(ConnectionStateEvent.CONNECTED);
        StandIn.waitFor(() -> shown(a, R.id.connectionStatusBar) == View.GONE);

        // offline sync running, then complete (the sticky event goes)
        EventBus.getDefault().postSticky(new SyncStateEvent());
        StandIn.waitFor(() -> shown(a, R.id.sync_state_bar) == View.VISIBLE);
        EventBus.getDefault().postSticky(new SyncStateEvent().setComplete(true));
        StandIn.waitFor(() -> shown(a, R.id.sync_state_bar) == View.GONE);
        assertEquals(null, EventBus.getDefault().getStickyEvent(SyncStateEvent.class));

        // web login: the icon and the own account's chat; the icon opens the web-login screen
        String own = JSecurityManager.getCurrentLoginUser().getJid();
        EventBus.getDefault().postSticky(new WebLoginEvent(true));
        StandIn.waitFor(() -> shown(a, R.id.web_icon) == View.VISIBLE);
        // Checked right after the icon shows, without waiting, so the own-account conversation
        // must already be in the index by then. Its row may appear later, which is why the next
        // line polls.
        assertTrue(cm.getIndex().containsKey(own));
        StandIn.waitFor(() -> listed(list, cm.getIndex().get(own)) >= 0);
        a.findViewById(R.id.web_icon).performClick();
        // The icon starts its screen for a result through the activity, so the intent is read from
        // the activity's shadow and not through next().
        Intent web = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(WebLoginFragment.class.getName(), web.getStringExtra("class"));
        // Returning RESULT_OK hides the icon synchronously, so the assertion follows without
        // waiting.
        shadowOf(a).receiveResult(web, Activity.RESULT_OK, new Intent());
        assertEquals(View.GONE, shown(a, R.id.web_icon));

        // a chat row opens the chat at its address
        int index = listed(list, chat);
        // A row view is built for the chat's position, and the click passes that position as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        Intent open = next();
        // The chat screen is matched by its class name as a string.
        assertEquals("com.fensaro.jf.im.activity.ChatActivity", open.getComponent().getClassName());
        assertTrue(open.getStringExtra("url").contains("13900000001"));
        // Clears the sticky web-login state and stops the IM session so later tests start without
        // them.
        EventBus.getDefault().removeStickyEvent(WebLoginEvent.class);
        IMManager.getInstance().stop();
    }

    /** A call in progress: the call bar opens the call screen; its events start the timer or end the bar. */
    @Test
    public void callBar() throws Exception {
        // No duty auth, so the duty bar stays out of the way of the call bar.
        KeyValueStore.getInstance().updateKV(ShopManager.KEY_DUTY_HASAUTH, "0");
        VOIPManager voip = VOIPManager.getInstance();
        // Makes "call-7" the current call. The room JID and start timestamp set on it next are
        // what the call screen's intent must carry.
        voip.receiveCall("call-7");
        Call call = voip.getCurrentCall();
        call.setRoomJid("r7@conference.127.0.0.1");
        call.setStartTimeStamp(1234L);
        ActionbarActivity a = open();
        // The call button shows at open only because a current call already exists.
        assertEquals(View.VISIBLE, shown(a, R.id.call_button));

        a.findViewById(R.id.call_button).performClick();
        Intent screen = next();
        assertEquals(CallActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("r7@conference.127.0.0.1", screen.getStringExtra("calledJid"));
        assertEquals(1234L, screen.getLongExtra("startTimestamp", 0));
        // Opening the call screen hides the call button.
        assertEquals(View.GONE, shown(a, R.id.call_button));

        // The button is shown again by hand so the status events below have a visible bar to
        // change.
        a.findViewById(R.id.call_button).setVisibility(View.VISIBLE);
        // Status code 3 for the current call's id makes the call timer visible.
        EventBus.getDefault().post(new CallStatusEvent("call-7", 3));
        StandIn.waitFor(() -> shown(a, R.id.callTimer) == View.VISIBLE);
        // another call's end is not this one's
        EventBus.getDefault().post(new CallStatusEvent("call-8", 6));
        StandIn.settle();
        assertEquals(View.VISIBLE, shown(a, R.id.call_button));
        // Status code 6 for the current call's id hides the call button. The same code for
        // "call-8" just above left it visible.
        EventBus.getDefault().post(new CallStatusEvent("call-7", 6));
        StandIn.waitFor(() -> shown(a, R.id.call_button) == View.GONE);
    }

    /** The duty bar from the stand-in's duty record: on and off duty at the stand-in, counts, the other states. */
    @Test
    public void dutyBar() throws Exception {
        standIns.login();
        // Three business records with ids 100, 101 and 102. The first has time 0 and the other two
        // have the current time, so the screen is expected to show 2 for today and 3 in total.
        for (int i = 0; i < 3; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("id", 100 + i);
            b.addProperty("time", i == 0 ? 0L : System.currentTimeMillis());
            standIns.store.add("old.businesses", b);
        }
        ShopManager shop = ShopManager.getInstance();
        // A first duty request; the second one after the rest-time edit makes the manager read
        // "23:59".
        ShopManager.requestDutyStatus(shop);
        // a rest time still ahead today, so the work countdown doesn't end (and ask again) mid-test
        standIns.store.list("old.duty").get(0).addProperty("restTime", "23:59");
        ShopManager.requestDutyStatus(shop);
        assertTrue(shop.isHasDutyAuth());

        ActionbarActivity a = open();
        // With auth, the bar opens in the off-duty state with the go-on-duty label.
        assertEquals(View.VISIBLE, shown(a, R.id.duty_bar));
        assertEquals("休息中", text(a, R.id.duty_status));
        assertEquals("马上上班", text(a, R.id.duty_button));
        StandIn.waitFor(() -> "2".equals(text(a, R.id.todayBusiness)));
        // The total is the full record count in "old.businesses", 3 here.
        assertEquals(String.valueOf(standIns.store.list("old.businesses").size()), text(a, R.id.businessTotal));

        // The first click goes on duty. The stored duty record's status becomes 1, and the
        // end-time line shows a countdown or the reached-time text.
        a.findViewById(R.id.duty_button).performClick();
        StandIn.waitFor(() -> "立即下班".equals(text(a, R.id.duty_button)));
        assertEquals("上班中", text(a, R.id.duty_status));
        assertEquals(1, standIns.store.list("old.duty").get(0).get("status").getAsInt());
        assertEquals(View.VISIBLE, shown(a, R.id.duty_end_time));
        assertTrue(text(a, R.id.duty_end_time).endsWith("后下班") || text(a, R.id.duty_end_time).equals("已到下班时间"));
        // The second click goes off duty and writes status 0 back to the stored record.
        a.findViewById(R.id.duty_button).performClick();
        StandIn.waitFor(() -> "马上上班".equals(text(a, R.id.duty_button)));
        assertEquals(0, standIns.store.list("old.duty").get(0).get("status").getAsInt());

        // resting hours: no button, the hours shown
        EventBus.getDefault().post(DutyStatusEvent2.success().setDutyStatus("2"));
        StandIn.waitFor(() -> !a.findViewById(R.id.duty_button).isEnabled());
        assertEquals("08:00可以上班", text(a, R.id.duty_button));
        assertEquals("23:59~08:00", text(a, R.id.duty_hint));
        // a failed request keeps the state
        EventBus.getDefault().post(DutyStatusEvent2.fail());
        StandIn.settle();
        assertEquals("08:00可以上班", text(a, R.id.duty_button));

        // not allowed today: the button shows the reason
        KeyValueStore.getInstance().updateKV(ShopManager.KEY_DUTY_CONTEXT, "资质审核中");
        EventBus.getDefault().post(DutyStatusEvent2.success().setDutyStatus("3"));
        StandIn.waitFor(() -> "查看原因".equals(text(a, R.id.duty_button)));
        a.findViewById(R.id.duty_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("资质审核中", shadowOf(dialog).getMessage().toString());

        // timed out: only the close button, which folds the bar
        EventBus.getDefault().post(DutyStatusEvent2.success().setDutyStatus("5"));
        // Status "5" hides the duty layout but keeps the close button. Clicking close hides the
        // whole duty bar synchronously.
        StandIn.waitFor(() -> shown(a, R.id.duty_layout) == View.GONE);
        assertEquals(View.VISIBLE, shown(a, R.id.close));
        a.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, shown(a, R.id.duty_bar));
        IMManager.getInstance().stop();
    }

    /** The login asks the chat server whether the account is logged in on the web: it is, so the icon shows. */
    @Test
    public void webLoginStateFromTheChatServer() throws Exception {
        // Removes any leftover sticky WebLoginEvent, so only the login's answer from the chat
        // server can show the icon.
        EventBus.getDefault().removeStickyEvent(WebLoginEvent.class);
        // Marks the test account as online on the web. The finally block resets the flag so later
        // logins in the class see the account offline.
        standIns.store.account(OldStandIns.USER).addProperty("webOnline", true);
        try {
            standIns.login();
            StandIn.waitFor(() -> ConversationManager.getInstance().isReady());
            ActionbarActivity a = open();
            StandIn.waitFor(() -> shown(a, R.id.web_icon) == View.VISIBLE);
        } finally {
            standIns.store.account(OldStandIns.USER).addProperty("webOnline", false);
        }
    }
}
