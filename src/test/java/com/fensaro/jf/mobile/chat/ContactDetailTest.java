/*
 * Exercises the contact-detail, full-screen avatar and contact-us pages under Robolectric against
 * OldStandIns, a local server whose store start() seeds once with two "old.contacts" rows: a
 * friend with relation 3 and a stranger with relation 0. Each test logs in first, opens every
 * activity through open() so closePages() can tear it down afterwards, and uses StandIn.waitFor to
 * wait for asynchronous fetches before asserting. Navigator starts the pages, and the tests read
 * the started intents from the application or host shadow and launch them by hand. The store is
 * static and shared, so the stranger test's change to relation stays for later tests, and stop()
 * shuts down IMManager and the server after the last test.
 */
package com.fensaro.jf.mobile.chat;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensaro.jf.im.activity.MaxImageActivity;
import com.fensaro.jf.im.fragment.ContactUsFragment;
import com.fensaro.jf.im.fragment.MaxImageFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.google.gson.JsonObject;

import org.apmem.tools.layouts.FlowLayout;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.Navigator;

/**
 * A contact's details (ContactDetailFragment, opened by Navigator.goContactDetail), the full-screen avatar
 * (MaxImageActivity) and the contact-us page (ContactUsFragment), against the API stand-in: the profile
 * is fetched and shown with its tags; the phone row copies, calls and texts; a contact gets "send a
 * message" and a stranger "add as friend", which the server records; the online service opens its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

    private static final String FRIEND = "13966660001";
    private static final String STRANGER = "13966660002";
    /**
     * Static so one server serves every test in the class; start() creates it and stop() shuts it
     * down.
     */
    private static OldStandIns standIns;
    /**
     * Collects the controller of each page opened in a test, so closePages() can destroy them in
     * order.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        standIns = OldStandIns.start();
        JsonObject friend = new JsonObject();
        friend.addProperty("jid", FRIEND + "@127.0.0.1");
        friend.addProperty("personId", 601);
        friend.addProperty("personName", "王五");
        friend.addProperty("nickname", "小王");
        friend.addProperty("remarkName", "老王");
        friend.addProperty("mobile", "139-5555-0001");
        friend.addProperty("email", "wang@example.com");
        // The page is expected to hide the place row for this value, as checked through
        // details.getChildAt(2).
        friend.addProperty("placeName", "******");
        // The pipe-separated names, paired with the ids in groupId, yield two tags, and the test
        // expects them in this order.
        friend.addProperty("groupName", "同事|朋友");
        friend.addProperty("groupId", "1|2");
        friend.addProperty("relation", 3);
        friend.addProperty("user", OldStandIns.USER);
        standIns.store.add("old.contacts", friend);
        JsonObject stranger = new JsonObject();
        stranger.addProperty("jid", STRANGER + "@127.0.0.1");
        stranger.addProperty("personId", 602);
        stranger.addProperty("nickname", "陌生人");
        // An empty mobile makes the page hide the call and SMS buttons, as strangerIsAddedAsFriend
        // checks.
        stranger.addProperty("mobile", "");
        stranger.addProperty("relation", 0);
        stranger.addProperty("user", OldStandIns.USER);
        standIns.store.add("old.contacts", stranger);
    }

    @AfterClass
    public static void stop() {
        // IMManager is stopped before the server, so it is shut down while the server it talks to
        // is still running.
        IMManager.getInstance().stop();
        standIns.stop();
    }

    @After
    public void closePages() {
        for (ActivityController<? extends Activity> c : opened) {
            // Pausing, stopping and destroying each page keeps resumed activities and their
            // pending work from running into the next test.
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Every page goes through here so that its controller is registered for teardown.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Takes the next intent started on the application, checks that it targets ActionbarActivity,
     * and launches it. It fails with a null pointer if nothing was started.
     */
    private ActionbarActivity openStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActionbarActivity.class.getName(), intent.getComponent().getClassName());
        return open(ActionbarActivity.class, intent);
    }

    /**
     * goContactDetail needs an activity to start from, so a bare host Activity is opened first and
     * the intent it started is read from the host's shadow.
     */
    private ActionbarActivity openContact(String user) {
        Activity host = open(Activity.class, new Intent());
        Navigator.goContactDetail(host, user + "@127.0.0.1");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return open(ActionbarActivity.class, intent);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void contactProfileTagsPhoneAndChat() throws Exception {
        standIns.login();
        ActionbarActivity page = openContact(FRIEND);
        // the profile is fetched and shown: remark name first, nickname under it
        StandIn.waitFor(() -> "老王".equals(text(page, R.id.header_info_1)));
        assertEquals("小王", text(page, R.id.header_info_2));
        ViewGroup content = (ViewGroup) page.findViewById(R.id.content);
        FlowLayout tagRow = null;
        // Scans the children of the page content for a nested R.id.content that is a FlowLayout,
        // stopping at the first one found.
        for (int i = 0; i < content.getChildCount() && tagRow == null; i++) {
            View found = content.getChildAt(i).findViewById(R.id.content);
            if (found instanceof FlowLayout) tagRow = (FlowLayout) found;
        }
        assertNotNull(tagRow);
        assertEquals("同事|朋友 gives two tags", 2, tagRow.getChildCount());
        assertEquals("朋友", ((TextView) tagRow.getChildAt(1).findViewById(R.id.header_title)).getText().toString());

        // The rows are located by position: the place row is child 2 of the details group and the
        // phone row is child 6. Adding or reordering rows in the page shifts these indexes.
        ViewGroup details = (ViewGroup) content.getChildAt(1);
        // the hidden city row (******) is gone; e-mail and mobile are shown
        View placeRow = details.getChildAt(2);
        assertEquals(View.GONE, placeRow.getVisibility());
        View phoneRow = details.getChildAt(6);
        assertEquals("139-5555-0001", ((TextView) phoneRow.findViewById(R.id.desc)).getText().toString());

        // tapping the row copies the number
        phoneRow.performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("139-5555-0001", clipboard.getText().toString());
        assertEquals("手机号已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // call and SMS open the dialer and the SMS composer for the number
        phoneRow.findViewById(R.id.call).performClick();
        // The dial intent is read from the application shadow, while the SMS intent below is read
        // from the page's shadow.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:139-5555-0001", dial.getDataString());
        phoneRow.findViewById(R.id.sms).performClick();
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:139-5555-0001", sms.getDataString());

        // the menu of a contact: edit tags and shield; evaluating only with a configured address
        page.invalidateOptionsMenu();
        // Idling the main looper lets the menu be rebuilt after invalidateOptionsMenu, so
        // getOptionsMenu returns the current items.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.Menu menu = shadowOf(page).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.contact_details_edit_tag));
        assertFalse(menu.findItem(R.id.contact_details_evaluate).isVisible());

        // a contact gets "send a message", which opens the chat and closes the page
        TextView action = (TextView) page.findViewById(R.id.title);
        assertEquals("发送消息", action.getText().toString());
        action.performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fensaro.jf.im.activity.ChatActivity", chat.getComponent().getClassName());
        // The chat is opened with a url extra that carries the friend's user part.
        assertTrue(chat.getStringExtra("url").contains(FRIEND));
        assertTrue(page.isFinishing());
    }

    @Test
    public void strangerIsAddedAsFriend() throws Exception {
        standIns.login();
        ActionbarActivity page = openContact(STRANGER);
        StandIn.waitFor(() -> "陌生人".equals(text(page, R.id.header_info_1)));
        TextView action = (TextView) page.findViewById(R.id.title);
        assertEquals("添加为好友", action.getText().toString());
        // an empty mobile hides the call and SMS buttons
        assertEquals(View.GONE, page.findViewById(R.id.call).getVisibility());

        action.performClick();
        // The button text flips to the send-message label only after the add request completes, so
        // this wait also covers the server round trip.
        StandIn.waitFor(() -> "发送消息".equals(action.getText().toString()));
        assertEquals("已添加为好友", ShadowToast.getTextOfLatestToast());
        // The server record changed from relation 0 to 1, which later tests in this class will
        // see.
        assertEquals("1", standIns.store.find("old.contacts", "jid", STRANGER + "@127.0.0.1").get("relation").getAsString());
    }

    @Test
    public void avatarOpensFullScreenImage() throws Exception {
        standIns.login();
        ActionbarActivity page = openContact(FRIEND);
        StandIn.waitFor(() -> "老王".equals(text(page, R.id.header_info_1)));
        page.findViewById(R.id.avatar).performClick();
        Intent big = shadowOf(page).getNextStartedActivity();
        assertEquals(MaxImageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("小王", big.getStringExtra("title"));
        // The avatar link asks for the big size of the picture.
        assertTrue(big.getStringExtra("imgUrl").endsWith("size=big"));

        // a local picture is shown at once and can be zoomed
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Copying the avatar intent keeps its title and swaps imgUrl for a local file path, so the
        // picture can be shown without a download.
        MaxImageActivity local = open(MaxImageActivity.class, new Intent(big).putExtra("imgUrl", picture.getAbsolutePath()));
        MaxImageFragment fragment = (MaxImageFragment) local.getSupportFragmentManager().findFragmentByTag("maxImage");
        assertEquals("小王", local.getActionBar().getTitle().toString());
        assertNotNull(((ImageView) local.findViewById(R.id.imageView_pic)).getDrawable());
        // A photoViewAttacher on the fragment is what makes the picture zoomable.
        assertNotNull(fragment.photoViewAttacher);
        assertEquals(View.GONE, local.findViewById(R.id.progressBar).getVisibility());

        // neither a picture nor a room: the page says so and closes
        MaxImageActivity none = open(MaxImageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MaxImageActivity.class));
        assertEquals("非法的图片地址", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void contactUsOnlineServiceHotlineAndFeedback() throws Exception {
        standIns.login();
        // goFragment must report true, and the intent it starts is picked up by openStarted().
        assertTrue(Navigator.goFragment(ContactUsFragment.class));
        ActionbarActivity page = openStarted();
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.content);
        // There are three rows: the online service, the hotline and feedback.
        assertEquals(3, rows.getChildCount());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString().startsWith("联系在线客服（"));

        // no service account on duty: the page says so
        rows.getChildAt(0).performClick();
        // There are no "old.onlineServices" rows yet, so the first tap ends in the no-service
        // toast.
        StandIn.waitFor(() -> "暂无在线客服".equals(ShadowToast.getTextOfLatestToast()));
        // one on duty: its chat opens
        JsonObject service = new JsonObject();
        service.addProperty("jid", "kefu1@127.0.0.1");
        service.addProperty("name", "在线客服小李");
        // Adding the row between taps works because each tap asks the server again.
        standIns.store.add("old.onlineServices", service);
        rows.getChildAt(0).performClick();
        StandIn.waitFor(() -> {
            // peek leaves the intent queued until it matches, so getNextStartedActivity below can
            // consume the chat intent.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && "com.fensaro.jf.im.activity.ChatActivity".equals(next.getComponent().getClassName());
        });
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url").contains("kefu1"));

        // the hotline asks first, then dials the number without dashes
        ShadowAlertDialog.reset();
        rows.getChildAt(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("400-555-0123", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The number "400-555-0123" shown in the title is dialled as "tel:4005550123".
        assertEquals("tel:4005550123", dial.getDataString());

        // feedback opens the feedback web page
        rows.getChildAt(2).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fensaro.jf.mobile.activity.WebViewActivity", web.getComponent().getClassName());
        // The feedback page receives its address inside a serialized Web extra rather than as
        // intent data.
        assertTrue(((com.fensaro.jf.mobile.model.Web) web.getSerializableExtra("web")).getUrl().endsWith("/m/help/feedback"));
    }
}
