/*
 * Robolectric tests for inviting and adding friends: by account or e-mail, through the invite
 * history and through the phone book. invite() types a target, taps search and waits for a given
 * toast. headerRow() finds an entry row by its title in the header container. PhoneBook answers
 * contact queries once it is registered for the contacts authority, so the phone-book screen can
 * be checked against the stored accounts. The FRIEND account is created in the store only when it
 * is missing.
 */
package com.fensaro.jf.mobile.conversations;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.invite.AddFriendFragment;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.PhoneContactInfo;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.Navigator;

/** Invites: by account or e-mail (unknown account refused), the invite history, the phone book matched. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends WithOldStandIns {

    /**
     * The number the phone book lists first, with dashes; tests create an account for it when
     * missing.
     */
    private static final String FRIEND = "13955556666";

    /** The phone book: one number with an account, one without. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection as its columns. addRow fills them in order
            // and throws if the projection does not have exactly two columns, so the screen must
            // ask for name then number.
            MatrixCursor c = new MatrixCursor(projection);
            // Written with dashes so the screen's number normalisation can be checked against
            // 13955556666.
            c.addRow(new Object[]{"老王", "139-5555-6666"});
            c.addRow(new Object[]{"小李", "13800001234"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Fills the target field and taps search, then polls until the latest toast equals the
     * expected text. The test fails if some other toast stays the latest.
     */
    private static void invite(ActionbarActivity activity, String account, String toast) throws Exception {
        ((EditText) activity.findViewById(R.id.targetUser)).setText(account);
        activity.findViewById(R.id.action_search).performClick();
        StandIn.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Walks the header container's children for a header_title with this text, and throws an
     * AssertionError naming the title when none matches.
     */
    private static View headerRow(ActionbarActivity activity, String title) {
        android.view.ViewGroup header = (android.view.ViewGroup) activity.findViewById(R.id.header_container);
        for (int i = 0; i < header.getChildCount(); i++) {
            TextView t = (TextView) header.getChildAt(i).findViewById(R.id.header_title);
            if (t != null && title.equals(t.getText().toString())) {
                return header.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void inviteByAccountOrEmailThenHistory() throws Exception {
        standIns.login();
        if (standIns.store.account(FRIEND) == null) {
            standIns.store.createAccount(FRIEND, null, "x1");
        }
        assertTrue(Navigator.go(Navigator.createJFURL("invite"), null));
        ActionbarActivity activity = OldStandIns.openStarted();
        assertEquals("邀请好友", activity.getActionBar().getTitle().toString());

        // Each kind of target gets its own toast: an e-mail sends an invite, a known account a
        // friend request, and an unknown account is refused.
        invite(activity, "zhao@example.com", "邀请已发送");
        invite(activity, FRIEND, "好友请求已发送");
        invite(activity, "nobody-here", "该账号不存在");
        // The friend request to FRIEND is stored with the logged-in user as its sender.
        JsonObject request = standIns.store.find("old.friendRequests", "to", FRIEND);
        assertEquals(OldStandIns.USER, request.get("from").getAsString());

        headerRow(activity, "邀请记录").performClick();
        ActionbarActivity records = OldStandIns.openStarted();
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.refreshListView)).getRefreshableView();
        StandIn.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        assertEquals(View.GONE, records.findViewById(R.id.empty_layout).getVisibility());
        // Exactly one record is expected after the three attempts, and the title reports one
        // invited with none registered.
        assertEquals("已邀请1人，其中0人已注册", ((TextView) records.findViewById(R.id.actionbar_title_text)).getText().toString());

        // searching for a name not in the history shows the empty page
        SearchView search = (SearchView) shadowOf(records).getOptionsMenu().findItem(R.id.menu_search_view).getActionView();
        // Filtering here is checked without waiting: "wang" is not in the history, so the empty
        // page shows, while "zhao" matches the e-mail and hides it again.
        search.setQuery("wang", false);
        assertEquals(View.VISIBLE, records.findViewById(R.id.empty_layout).getVisibility());
        search.setQuery("zhao", false);
        assertEquals(View.GONE, records.findViewById(R.id.empty_layout).getVisibility());
        IMManager.getInstance().stop();
    }

    @Test
    public void phoneBookMatchedAgainstAccounts() throws Exception {
        standIns.login();
        if (standIns.store.account(FRIEND) == null) {
            standIns.store.createAccount(FRIEND, null, "x1");
        }
        // Registers PhoneBook under the contacts authority and grants READ_CONTACTS, so the screen
        // can read the two rows.
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        assertTrue(Navigator.go(Navigator.createJFURL("invite"), null));
        ActionbarActivity activity = OldStandIns.openStarted();
        headerRow(activity, "手机通讯录邀请").performClick();
        ActionbarActivity phones = OldStandIns.openStarted();
        ListView list = (ListView) phones.findViewById(R.id.contact_list);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2);
        PhoneContactInfo wang = (PhoneContactInfo) list.getAdapter().getItem(0);
        // The dashes are stripped from the first number. Status "1" marks a number with an account
        // and "0" one without.
        assertEquals("13955556666", wang.getPhone());
        assertEquals("1", wang.getStatus());
        assertEquals("0", ((PhoneContactInfo) list.getAdapter().getItem(1)).getStatus());

        ((EditText) phones.findViewById(R.id.targetUser)).setText("小李");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, phones.findViewById(R.id.action_search_clear).getVisibility());
        // The action on a number without an account starts an SMS intent addressed smsto: that
        // number.
        list.getAdapter().getView(0, null, list).findViewById(R.id.contact_action).performClick();
        Intent sms = shadowOf(phones).getNextStartedActivity();
        assertEquals("smsto:13800001234", sms.getData().toString());
        IMManager.getInstance().stop();
    }

    @Test
    public void addFriendByPhoneOrUnknownAccount() throws Exception {
        standIns.login();
        if (standIns.store.account(FRIEND) == null) {
            standIns.store.createAccount(FRIEND, null, "x1");
        }
        assertTrue(Navigator.goFragment(AddFriendFragment.class));
        ActionbarActivity activity = OldStandIns.openStarted();
        assertEquals("添加好友", activity.getActionBar().getTitle().toString());

        // On this screen the unknown-account toast wording differs from the one on the invite
        // page.
        invite(activity, "nobody-here", "该用户不存在");
        ((EditText) activity.findViewById(R.id.targetUser)).setText(FRIEND);
        activity.findViewById(R.id.action_search).performClick();
        // A one-element array lets the lambda store the match. Each poll takes the next
        // started-for-result intent and skips any that do not name the contact detail fragment.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] found = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        StandIn.waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && "com.fensaro.jf.im.fragment.ContactDetailFragment".equals(next.intent.getStringExtra("class"))) {
                found[0] = next;
            }
            return found[0] != null;
        });
        org.robolectric.shadows.ShadowActivity.IntentForResult detail = found[0];
        assertEquals(FRIEND, detail.intent.getStringExtra("jid"));

        // the detail page reports the friend added
        shadowOf(activity).receiveResult(detail.intent, android.app.Activity.RESULT_OK, new Intent());
        assertEquals("添加好友成功", ShadowToast.getTextOfLatestToast());
        IMManager.getInstance().stop();
    }
}
