/*
 * Seeds the Store once per class with three tags and five contacts, then logs in and fully resyncs
 * contacts before every test. Each test drives one of ContactsManager's tag requests and checks
 * the local tag list and each contact's stored group fields. A seeded contact carries its tags as
 * parallel pipe-separated id and name strings; for example, u3 has "1|2" and "同事|客户". The Store
 * lives for the whole class, so edits made by one test stay visible to later ones. The invitation
 * test reads its results from InviteStatEvents on the default EventBus and from KeyValueStore.
 */
package com.fensaro.jf.mobile.oldapi;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Tag;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubs.apiserver.Store;
import unnamed.InviteStatEvent;
import unnamed.KeyValueStore;
import unnamed.ServerException;

/**
 * Contact tags through ContactsManager against the API stand-in: a tag renamed with members moved, contacts
 * tagged (new tag, remark), tags deleted, refusals for unknown tags and contacts; the invitation figures.
 */
@RunWith(RobolectricTestRunner.class)
public class OldContactTagsTest {

    /**
     * Started once for the class; its Store is what the seed helpers write into and what the
     * server side reads.
     */
    private static OldStandIns standIns;
    private static Store store;
    /**
     * Fetched again before each test as the ContactsManager singleton.
     */
    private ContactsManager cm;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = OldStandIns.start();
        store = standIns.store;
        tag(1, "同事");
        tag(2, "客户");
        tag(3, "旧标签");
        contact("u1", 101, "张三", "1", "同事");
        contact("u2", 102, "李四", "", "");
        contact("u3", 103, "王五", "1|2", "同事|客户");
        contact("u4", 104, "赵六", "3", "旧标签");
        contact("u5", 105, "钱七", "", "");
    }

    /**
     * Adds a tag record to the "old.tags" collection, with canAdd set to true.
     */
    private static void tag(long id, String name) {
        JsonObject t = new JsonObject();
        t.addProperty("groupId", id);
        t.addProperty("groupName", name);
        t.addProperty("canAdd", true);
        store.add("old.tags", t);
    }

    /**
     * Adds a contact with a mutual relation belonging to OldStandIns.USER. groupIds and groupNames
     * are matching pipe-separated lists, and both are empty for a contact with no tags.
     */
    private static void contact(String userId, long personId, String name, String groupIds, String groupNames) {
        JsonObject c = new JsonObject();
        c.addProperty("jid", userId);
        c.addProperty("personId", personId);
        c.addProperty("personName", name);
        c.addProperty("relation", Contact.RELATION_MUTUAL);
        c.addProperty("groupId", groupIds);
        c.addProperty("groupName", groupNames);
        c.addProperty("updateTime", 1L);
        c.addProperty("user", OldStandIns.USER);
        store.add("old.contacts", c);
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    @Before
    public void loginAndSync() throws Exception {
        // Login has to come first. The sync that follows loads contacts and tags into the local
        // data that geTag, getContactList and getDBContactByJid read.
        standIns.login();
        cm = ContactsManager.getInstance();
        cm.requestContacstList(true);
    }

    /**
     * Collects the names of a tag's members from local data and sorts them, so comparisons do not
     * depend on stored order. For example, tag 1 right after seeding gives [张三, 王五] (u1 and u3).
     */
    private List<String> members(long tagId) {
        List<String> names = new ArrayList<>();
        for (Contact c : cm.getContactList(cm.geTag(tagId), false)) {
            names.add(c.getPersonName());
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Looks a contact up in the local database by the jid that User.assembleJidFromUserId builds
     * from the user id.
     */
    private Contact local(String userId) {
        return cm.getDBContactByJid(com.fensaro.jf.mobile.model.User.assembleJidFromUserId(userId));
    }

    /** Renamed, one member out and one in: the next sync shows the new name and members, also on an untouched member. */
    @Test
    public void tagRenamedWithMembersMoved() throws Exception {
        assertEquals(Arrays.asList("张三", "王五"), members(1));
        Tag t = cm.geTag(1L);
        t.setGroupName("项目组");
        // The second list holds the user ids added (u2, 李四) and the third holds those removed (u1,
        // 张三), which turns [张三, 王五] into [李四, 王五].
        cm.requestEditTagInfo(t, Collections.singletonList("u2"), Collections.singletonList("u1"));
        assertEquals("项目组", cm.geTag(1L).getGroupName());
        assertEquals(Arrays.asList("李四", "王五"), members(1));
        // u3 was in neither list, yet its stored group names now show the new name in front of 客户.
        assertEquals("项目组|客户", local("u3").getGroupName());
    }

    @Test
    public void editOfAnUnknownTagIsRefused() {
        // Tag 99 was never seeded, so the request must throw ServerException and no tag 99 may
        // appear locally.
        Tag t = new Tag();
        t.setGroupId(99L);
        t.setGroupName("不存在");
        try {
            cm.requestEditTagInfo(t, Collections.singletonList("u2"), Collections.<String>emptyList());
            fail();
        } catch (ServerException e) {
            assertNull(cm.geTag(99L));
        }
    }

    /** A contact gets an existing tag, a new one by name and a remark name. */
    @Test
    public void contactTaggedWithANewTagAndARemark() throws Exception {
        // Gives u5 the existing tag 2 and a new tag named 供应商, and sets a remark name. The stored
        // group names list the two tags in that order, and the new tag joins the local tag list.
        cm.requestEditOtherContactTag(Collections.singletonList("u5"), Collections.<Long>emptyList(),
                Collections.singletonList(2L), Collections.singletonList("供应商"), "老钱");
        Contact c = local("u5");
        assertEquals("老钱", c.getRemarkName());
        assertEquals("客户|供应商", c.getGroupName());
        boolean found = false;
        for (Tag t : cm.getTags()) {
            found |= "供应商".equals(t.getGroupName());
        }
        assertTrue(found);
    }

    @Test
    public void taggingAnUnknownContactIsRefusedWithTheServerMessage() throws Exception {
        try {
            // No contact "nobody" was seeded. The ServerException carries the server's own message
            // text.
            cm.requestNewTag(Collections.singletonList("nobody"), Collections.<Long>emptyList(),
                    Collections.singletonList(2L), Collections.<String>emptyList());
            fail();
        } catch (ServerException e) {
            assertEquals("联系人不存在", e.getMessage());
        }
    }

    /** A deleted tag is gone locally and off its contacts; deleting an unknown tag is refused. */
    @Test
    public void tagDeleted() throws Exception {
        try {
            // Deleting tag 98, which does not exist, fails and leaves tag 3's membership as it was
            // seeded.
            cm.requestDeleteTag(Collections.singletonList(98L));
            fail();
        } catch (ServerException e) {
            assertEquals(Arrays.asList("赵六"), members(3));
        }
        // delMytags takes the local Tag object. Afterwards the tag is gone and u4, its only
        // member, has an empty group id string.
        cm.delMytags(Collections.singletonList(cm.geTag(3L)));
        assertNull(cm.geTag(3L));
        assertEquals("", local("u4").getGroupId());
    }

    /** The companies the logged-in user brought in and the share of other inviters with fewer; an unknown user fails. */
    @Test
    public void invitationFigures() throws Exception {
        // Seeds invites: the current user has two companies plus one record with an empty buId;
        // inviter 7001 has one company, 7002 none and 7003 three. Expected figures: a count of 2
        // (empty buIds are not counted), and 2 of the 3 other inviters (7001 and 7002) have fewer
        // than 2, which is 66 after truncation.
        String me = String.valueOf(JSecurityManager.getCurrentLoginUser().getPersonId());
        invite(me, "b1");
        invite(me, "b2");
        invite(me, "");
        invite("7001", "b3");
        invite("7002", "");
        for (int i = 0; i < 3; i++) {
            invite("7003", "b4" + i);
        }
        // The subscriber is registered before the request, because the results arrive only as
        // events. It is unregistered in finally so that it does not collect events from later
        // tests.
        InviteEvents subscriber = new InviteEvents();
        List<InviteStatEvent> events = subscriber.seen;
        EventBus.getDefault().register(subscriber);
        try {
            cm.tryGetUserInviteBizunitStat(JSecurityManager.getCurrentLoginUser().getPersonId());
            StandIn.waitFor(() -> events.size() == 1);
            assertTrue(events.get(0).isSuccess());
            assertEquals("2", KeyValueStore.getInstance().getV(ContactsManager.KEY_INVITE_BUCOUNT));
            assertEquals("66", KeyValueStore.getInstance().getV(ContactsManager.KEY_INVITE_BUPERCENT));

            // An unknown person id gives an unsuccessful event, and the stored count stays 2, so a
            // failure leaves the earlier figures in place.
            cm.tryGetUserInviteBizunitStat(424242L);
            StandIn.waitFor(() -> events.size() == 2);
            assertFalse(events.get(1).isSuccess());
            assertEquals("2", KeyValueStore.getInstance().getV(ContactsManager.KEY_INVITE_BUCOUNT));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * EventBus subscriber whose onEvent method is the handler name that greenrobot EventBus looks
     * up. The copy-on-write list lets the test thread read what the posting thread adds.
     */
    public static class InviteEvents {
        final List<InviteStatEvent> seen = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void onEvent(InviteStatEvent e) {
            seen.add(e);
        }
    }

    private static void invite(String inviter, String buId) {
        JsonObject i = new JsonObject();
        i.addProperty("inviter", inviter);
        i.addProperty("buId", buId);
        store.add("old.invites", i);
    }
}
