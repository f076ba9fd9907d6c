/*
 * Robolectric test for a contact's remark-and-tag editor. Two tags and one contact already tagged
 * 601 are written once into standIns.store. The test syncs contacts, opens the editor through
 * goEditTag as the contact detail does, sets a remark and adds the second tag from the all-tags
 * list. Saving must write remark and tag ids both to the stored contact and to the local contact
 * record.
 */
package com.fensaro.jf.mobile.conversations;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Tag;
import com.fensaro.jf.mobile.model.User;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.Navigator;

/** A contact's remark and tags: opened as the contact detail opens it, a remark and a tag set, saved. */
@RunWith(RobolectricTestRunner.class)
public class EditContactTagTest extends WithOldStandIns {

    @BeforeClass
    public static void seed() {
        // Two tags with their ids and names; canAdd is set true on both.
        for (Object[] t : new Object[][]{{601, "朋友"}, {602, "家人"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("groupId", (Integer) t[0]);
            o.addProperty("groupName", (String) t[1]);
            o.addProperty("canAdd", true);
            standIns.store.add("old.tags", o);
        }
        JsonObject c = new JsonObject();
        c.addProperty("jid", "k1");
        c.addProperty("personId", 7001);
        c.addProperty("personName", "王五");
        c.addProperty("relation", Contact.RELATION_MUTUAL);
        // The contact starts with the single tag 601, held as a string id.
        c.addProperty("groupId", "601");
        c.addProperty("groupName", "朋友");
        c.addProperty("updateTime", 1L);
        c.addProperty("user", OldStandIns.USER);
        standIns.store.add("old.contacts", c);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void remarkAndTagSaved() throws Exception {
        standIns.login();
        ContactsManager.getInstance().requestContacstList(true);
        // Builds the full jid from the user id. The non-null lookup confirms that the sync reached
        // the local database.
        String jid = User.assembleJidFromUserId("k1");
        assertNotNull(ContactsManager.getInstance().getDBContactByJid(jid));

        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the editor from a bare activity through goEditTag, which starts a host activity;
        // that intent is then built into the real editor.
        Navigator.goEditTag(detail, jid);
        Intent host = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActionbarActivity edit = Robolectric.buildActivity(ActionbarActivity.class, host).setup().get();
        assertEquals("备注信息", edit.getActionBar().getTitle().toString());

        // the contact's one tag and the plus row are in the selected area
        ViewGroup selected = (ViewGroup) edit.findViewById(R.id.selected_tag_container);
        // The selected area holds the contact's one tag plus the trailing plus row.
        assertEquals(2, selected.getChildCount());

        ((EditText) edit.findViewById(R.id.remark)).setText("老王");
        // Typing a remark makes its clear button visible.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.remark_clear).getVisibility());

        // pick "家人" in the all-tags list: it joins the selected area before the plus row
        ViewGroup all = (ViewGroup) edit.findViewById(R.id.all_tag_container);
        View family = null;
        // Starts at child 1, skipping child 0. Each row carries its tag list under tag_infos and
        // its own position under tag_index, which together give the row's tag.
        for (int i = 1; i < all.getChildCount(); i++) {
            View row = all.getChildAt(i).findViewById(R.id.tag_container);
            List<Tag> tags = (List<Tag>) row.getTag(R.id.tag_infos);
            if ("家人".equals(tags.get((Integer) row.getTag(R.id.tag_index)).getGroupName())) {
                family = row;
            }
        }
        assertNotNull(family);
        family.performClick();
        // The new tag becomes a third child, and the child at index 2 must show a tag name.
        assertEquals(3, selected.getChildCount());
        assertNotNull(selected.getChildAt(2).findViewById(R.id.tag_name));

        // Saving is the action bar's custom content view; the editor finishes once the save
        // completes.
        edit.getActionBar().getCustomView().findViewById(R.id.content).performClick();
        StandIn.waitFor(edit::isFinishing);

        JsonObject stored = standIns.store.find("old.contacts", "jid", "k1");
        assertEquals("老王", stored.get("remarkName").getAsString());
        // Tag ids are stored joined by "|" in selection order, so 601 followed by the added 602
        // gives "601|602".
        assertEquals("601|602", stored.get("groupId").getAsString());
        Contact local = ContactsManager.getInstance().getDBContactByJid(jid);
        assertEquals("老王", local.getRemarkName());
        assertEquals("601|602", local.getGroupId());
        IMManager.getInstance().stop();
    }
}
