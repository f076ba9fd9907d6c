package com.fensaro.jf.mobile.conversations;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.contact.TagListFragment;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Tag;
import com.fensaro.jf.mobile.model.User;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import unnamed.ContactSelectionManager;
import unnamed.Navigator;

/** Tags: the list, a new tag from picked contacts (name rules), edit (duplicate name refused), delete. */
@RunWith(RobolectricTestRunner.class)
public class TagsTest extends WithOldStandIns {

    /**
     * The seed runs once for the whole class, not before each test, so tags created or deleted by
     * one test remain in the store for the next.
     */
    @BeforeClass
    public static void seed() {
        JsonObject t = new JsonObject();
        t.addProperty("groupId", 501);
        t.addProperty("groupName", "同事");
        t.addProperty("canAdd", true);
        standIns.store.add("old.tags", t);
        JsonObject t2 = new JsonObject();
        t2.addProperty("groupId", 502);
        t2.addProperty("groupName", "客户");
        t2.addProperty("canAdd", true);
        standIns.store.add("old.tags", t2);
        // Each row is jid, name, groupId, groupName; t2 has empty group fields, so only t1 starts
        // in a tag.
        for (String[] c : new String[][]{{"t1", "张三", "501", "同事"}, {"t2", "李四", "", ""}}) {
            JsonObject o = new JsonObject();
            o.addProperty("jid", c[0]);
            // The jid's hashCode serves as a numeric person id and differs for the two rows.
            o.addProperty("personId", c[0].hashCode());
            o.addProperty("personName", c[1]);
            o.addProperty("relation", Contact.RELATION_MUTUAL);
            o.addProperty("groupId", c[2]);
            o.addProperty("groupName", c[3]);
            o.addProperty("updateTime", 1L);
            o.addProperty("user", OldStandIns.USER);
            standIns.store.add("old.contacts", o);
        }
    }

    /**
     * Runs before each test; the sync pulls the seeded contacts and tags into ContactsManager
     * before any screen is opened.
     */
    @Before
    public void loginAndSync() throws Exception {
        standIns.login();
        ContactsManager.getInstance().requestContacstList(true);
    }

    /**
     * Scans ContactsManager's tags in order and returns the first one with this exact name, or
     * null when none matches; the tests use null to show that a delete worked.
     */
    private static Tag tagNamed(String name) {
        for (Tag t : ContactsManager.getInstance().getTags()) {
            if (name.equals(t.getGroupName())) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void newTagFromPickedContacts() throws Exception {
        assertTrue(Navigator.goFragment(TagListFragment.class));
        ActionbarActivity list = OldStandIns.openStarted();
        assertEquals("所有标签", list.getActionBar().getTitle().toString());
        ListView tags = (ListView) list.findViewById(R.id.tag_list);
        // The check is a lower bound rather than an exact count because the other test may already
        // have added or removed a tag, and JUnit does not fix the order of tests.
        assertTrue(tags.getAdapter().getCount() >= 1);

        // "新建": pick contacts, the picker's OK opens the new-tag screen with them
        ((TextView) list.getActionBar().getCustomView().findViewById(R.id.edit_text)).performClick();
        // The action-bar button starts the picker for a result; its "class" extra names the
        // fragment it hosts.
        Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("com.fensaro.jf.mobile.fragment.contact.ChooseContactFragment", picker.getStringExtra("class"));
        // Setting the selection directly stands in for picking in the picker's own UI; only t2 is
        // chosen.
        ContactSelectionManager.clear();
        ContactSelectionManager.initByJids(Collections.singletonList(User.assembleJidFromUserId("t2")));
        // The result intent is empty, so the chosen contact reaches the new-tag screen only
        // through ContactSelectionManager.
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent());
        ActionbarActivity create = OldStandIns.openStarted();
        assertEquals("新建标签", create.getActionBar().getTitle().toString());

        EditText name = (EditText) create.findViewById(R.id.edit_text);
        // On this screen the action bar's save button and the name field both use the id
        // edit_text, so each is looked up in its own parent.
        TextView done = (TextView) create.getActionBar().getCustomView().findViewById(R.id.edit_text);
        done.performClick();
        assertEquals("标签名称不能为空", ShadowToast.getTextOfLatestToast());
        // Nine characters, one more than the eight allowed, so this is refused with the length
        // toast; the three-character name below is accepted.
        name.setText("一二三四五六七八九");
        done.performClick();
        assertEquals("标签名称不能超过8个字符", ShadowToast.getTextOfLatestToast());
        name.setText("供应商");
        done.performClick();
        // The save finishes after the click, so the test waits for the screen to close before it
        // reads ContactsManager.
        StandIn.waitFor(create::isFinishing);
        Tag created = tagNamed("供应商");
        assertNotNull(created);
        // Only t2 was picked, so the new tag's first and only member should be that contact.
        assertEquals("李四", ContactsManager.getInstance().getContactList(created, false).get(0).getPersonName());
        IMManager.getInstance().stop();
    }

    @Test
    public void editTagDuplicateNameRefusedThenDelete() throws Exception {
        assertTrue(Navigator.goFragment(TagListFragment.class));
        ActionbarActivity list = OldStandIns.openStarted();
        ListView tags = (ListView) list.findViewById(R.id.tag_list);
        // The test finds the position of tag 501 by name because earlier tests may have changed
        // the list order; if the name appears more than once, the last match is kept.
        int index = -1;
        for (int i = 0; i < tags.getAdapter().getCount(); i++) {
            if ("同事".equals(((Tag) tags.getAdapter().getItem(i)).getGroupName())) {
                index = i;
            }
        }
        tags.performItemClick(null, index, 0);
        ActionbarActivity edit = OldStandIns.openStarted();
        assertEquals("编辑标签", edit.getActionBar().getTitle().toString());
        // The edit screen uses the id content, where the new-tag screen used edit_text, for both
        // its name field and its save button.
        EditText name = (EditText) edit.findViewById(R.id.content);
        assertEquals("同事", name.getText().toString());

        // renaming it to another tag's name is refused and the screen stays
        name.setText("客户");
        ((TextView) edit.getActionBar().getCustomView().findViewById(R.id.content)).performClick();
        // Tag 502 already has this name, so the save is refused; the test waits for the toast
        // because it arrives after the click.
        StandIn.waitFor(() -> "保存失败，标签名可能已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // The store row still holds the old name, so the refusal happened before anything was
        // written.
        assertNotNull(standIns.store.find("old.tags", "groupName", "同事"));

        // back with unsaved changes asks first; "不保存" closes
        name.setText("同事组");
        edit.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(ask);
        assertEquals("是否保存这次编辑", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's button only posts the close, so the main looper is drained before
        // isFinishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(edit.isFinishing());

        // Nothing was saved, so the same list position still holds tag 501.
        tags.performItemClick(null, index, 0);
        ActionbarActivity again = OldStandIns.openStarted();
        // The content view inside tag_container opens the delete confirmation, and its positive
        // button performs the delete.
        again.findViewById(R.id.tag_container).findViewById(R.id.content).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandIn.waitFor(again::isFinishing);
        assertNull(tagNamed("同事"));
        assertNull(standIns.store.find("old.tags", "groupName", "同事"));
        IMManager.getInstance().stop();
    }
}
