/*
 * Robolectric tests for the contact list, the contact picker and the new-friend requests screen.
 * Three mutual contacts are written once per class into standIns.store under "old.contacts".
 * Before each test, login and requestContacstList(true) pull them into the local contact data that
 * the screens read. Friend requests are added per test under "old.friendRequests", and their
 * stored status is checked after an answer. Picker state lives in the static
 * ContactSelectionManager, so the picker test clears it and sets its limit before building the
 * picker.
 */
package com.fensaro.jf.mobile.conversations;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.contact.TagListFragment;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ContactSelectionManager;
import unnamed.Navigator;

/** The contact list (headers, search, empty search) and the contact picker with its limit. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends WithOldStandIns {

    @BeforeClass
    public static void seed() {
        // Each entry holds jid, name and pinyin. personId comes from the jid's hashCode, so the
        // three short jids get three different ids.
        for (String[] c : new String[][]{{"c1", "张三", "zhangsan"}, {"c2", "李四", "lisi"}, {"c3", "王五", "wangwu"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("jid", c[0]);
            o.addProperty("personId", c[0].hashCode());
            o.addProperty("personName", c[1]);
            o.addProperty("pinyin", c[2]);
            o.addProperty("relation", Contact.RELATION_MUTUAL);
            o.addProperty("updateTime", 1L);
            // Tags every contact with the logged-in user so they belong to that account.
            o.addProperty("user", OldStandIns.USER);
            standIns.store.add("old.contacts", o);
        }
    }

    @Before
    public void loginAndSync() throws Exception {
        standIns.login();
        // Syncs before every test so getMyContacts and the list screens see the seeded contacts.
        ContactsManager.getInstance().requestContacstList(true);
    }

    /**
     * Item rows of a wrapped list: the adapter count minus header and footer views.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void contactListHeadersAndSearch() throws Exception {
        assertTrue(Navigator.go(Navigator.createJFURL("linkmate"), null));
        ActionbarActivity activity = OldStandIns.openStarted();
        assertEquals("我的人脉", activity.getActionBar().getTitle().toString());
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Takes the expected count from the manager rather than fixing it at 3, and requires the
        // seeded three to be among them.
        int all = ContactsManager.getInstance().getMyContacts(true).size();
        assertTrue(all >= 3);
        assertEquals(all, rows(list));
        // sorted by pinyin: 李四 (lisi) before 王五 and 张三
        int li = -1;
        int zhang = -1;
        for (int i = 0; i < rows(list); i++) {
            String name = ((Contact) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).getPersonName();
            // Each ternary keeps the previous index unless this row matches, so the last match
            // wins.
            li = "李四".equals(name) ? i : li;
            zhang = "张三".equals(name) ? i : zhang;
        }
        assertTrue(li >= 0 && li < zhang);

        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("张三", false);
        // Filtering may finish later, so waitFor polls until only the one match is left.
        StandIn.waitFor(() -> rows(list) == 1);
        search.setQuery("没有这个人", false);
        StandIn.waitFor(() -> activity.findViewById(R.id.searchEmptyText).getVisibility() == View.VISIBLE);
        // A query with no match hides the whole list box and shows the search-empty text in its
        // place.
        assertEquals(View.GONE, activity.findViewById(R.id.contact_list_box).getVisibility());

        // the "标签" header opens the tag list
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.header_title);
            if (title != null && "标签".equals(title.getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        Intent tags = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TagListFragment.class.getName(), tags.getStringExtra("class"));
        IMManager.getInstance().stop();
    }

    @Test
    public void pickerKeepsToItsLimit() throws Exception {
        // the tag list's "新建" opens the picker the way the screens do (Navigator.goChooseContact)
        assertTrue(Navigator.goFragment(TagListFragment.class));
        ActionbarActivity tagList = OldStandIns.openStarted();
        ((TextView) tagList.getActionBar().getCustomView().findViewById(R.id.edit_text)).performClick();
        // The custom view's click starts the picker for a result. The test reuses that intent to
        // build the picker itself, the same way the screens open it.
        Intent pickerIntent = shadowOf(tagList).getNextStartedActivityForResult().intent;
        // ContactSelectionManager holds static state, so it is cleared and limited to one pick
        // before the picker reads it.
        ContactSelectionManager.clear();
        ContactSelectionManager.setLimit(1);
        ActionbarActivity picker = Robolectric.buildActivity(ActionbarActivity.class, pickerIntent).setup().get();
        assertEquals("选择好友", picker.getActionBar().getTitle().toString());
        ListView list = ((PullToRefreshListView) picker.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(rows(list) >= 3);
        // No contact is picked yet, so the confirm button starts disabled.
        assertTrue(!picker.findViewById(R.id.confirmButton).isEnabled());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // A second pick goes over the limit of 1: it is refused with a toast, the selection stays
        // at one and the button shows the count.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertEquals("您当前最多选择1人", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ContactSelectionManager.selectedContacts.size());
        assertEquals("确定(1)", ((TextView) picker.findViewById(R.id.confirmButton)).getText().toString());

        // tapping the picked one again takes it out
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(0, ContactSelectionManager.selectedContacts.size());
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        picker.findViewById(R.id.confirmButton).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(1, ContactSelectionManager.getJidList().size());
        IMManager.getInstance().stop();
    }

    /** A friend request, not yet answered, from a user the stand-in has (made with the password when missing) to the logged-in user. */
    private static void storeFriendRequest(String id, String friend, String password, String name, long time) {
        // Creates the sender's account only when the store has none, so a rerun with the same
        // number reuses it.
        if (standIns.store.account(friend) == null) {
            standIns.store.createAccount(friend, null, password);
        }
        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        request.addProperty("from", friend);
        request.addProperty("fromName", name);
        request.addProperty("to", OldStandIns.USER);
        // Status "0" marks the request as unanswered; accepting it is expected to turn it into
        // "1".
        request.addProperty("status", "0");
        request.addProperty("time", time);
        standIns.store.add("old.friendRequests", request);
    }

    @Test
    public void newFriendRequestAcceptedThenDeleted() throws Exception {
        storeFriendRequest("fr1", "13977778888", "x1", "周八", 1L);

        assertTrue(Navigator.go(Navigator.createJFURL("linkmate"), null));
        ActionbarActivity contacts = OldStandIns.openStarted();
        ListView contactList = ((PullToRefreshListView) contacts.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Opens the requests screen through its header row in the contact list, the way a user
        // reaches it.
        for (int i = 0; i < contactList.getChildCount(); i++) {
            TextView title = (TextView) contactList.getChildAt(i).findViewById(R.id.header_title);
            if (title != null && "新的好友".equals(title.getText().toString())) {
                contactList.getChildAt(i).performClick();
            }
        }
        ActionbarActivity requests = OldStandIns.openStarted();
        assertEquals("新的好友", requests.getActionBar().getTitle().toString());
        ListView list = (ListView) requests.findViewById(R.id.list);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 1);

        // getView with a null convertView builds a fresh row from the current data. The waitFor
        // below rebuilds it on each poll so it reads the updated label rather than a stale row.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("接受", ((TextView) row.findViewById(R.id.contact_action)).getText().toString());
        row.findViewById(R.id.contact_action).performClick();
        StandIn.waitFor(() -> "已添加".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.contact_action)).getText().toString()));
        // Accepting writes status "1" to the stored request and makes the sender one of the user's
        // contacts.
        assertEquals("1", standIns.store.find("old.friendRequests", "id", "fr1").get("status").getAsString());
        assertTrue(ContactsManager.getInstance().getMyContacts(true).stream().anyMatch(c -> "周八".equals(c.getPersonName())));

        // a long press offers to delete the request; it is no longer listed
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        StandIn.waitFor(() -> requests.findViewById(R.id.empty_box).getVisibility() == View.VISIBLE);
        IMManager.getInstance().stop();
    }

    @Test
    public void deletingTheLastFriendRequestLeavesNoRow() throws Exception {
        storeFriendRequest("fr2", "13955554444", "x2", "吴九", 2L);

        // Opens the requests screen through goNewFriends from a bare activity, without going
        // through the contact list.
        Navigator.goNewFriends(Robolectric.buildActivity(Activity.class).setup().get());
        ActionbarActivity requests = OldStandIns.openStarted();
        ListView list = (ListView) requests.findViewById(R.id.list);
        StandIn.waitFor(() -> list.getAdapter().getCount() > 0);
        // each request deleted in turn; once the last is gone no row stays beside the empty box
        while (list.getAdapter().getCount() > 0) {
            int before = list.getAdapter().getCount();
            list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
            StandIn.waitFor(() -> list.getAdapter().getCount() < before);
        }
        assertEquals(View.VISIBLE, requests.findViewById(R.id.empty_box).getVisibility());
        IMManager.getInstance().stop();
    }
}
